/*
 * Exercises the Me tab and the screens behind it: the header shown when logged out and when logged
 * in, changing sex, avatar and nickname, applying for an identity with photos, and showing and
 * saving the invitation code's QR image. meTab switches to the tab and waits for its layout.
 * titleAction taps the right-hand action of a screen's title bar by walking fixed child positions.
 */
package com.selnevex.boceeducation;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevex.boceeducation.activitys.ChangeNicknameActivity;
import com.selnevex.boceeducation.activitys.IdentityAuthenticationActivity;
import com.selnevex.boceeducation.activitys.InvitationCodeActivity;
import com.selnevex.boceeducation.activitys.LoginActivity;
import com.selnevex.boceeducation.activitys.PersonalInformationActivity;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProfileTest extends AppTest {

    /**
     * login_tv merely existing shows that the tab's layout is inflated; it need not be visible.
     * The same activity is returned so calls can be chained.
     */
    private MainActivity meTab(MainActivity main) {
        host.click(R.id.tab_me);
        assertTrue(host.until(() -> main.findViewById(R.id.login_tv) != null));
        return main;
    }

    /**
     * Takes a View (callers pass the window's decor view), not an Activity as in the message
     * tests.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the view of the title bar's action at the right. */
    private void titleAction(View screen) {
        // Depends on the title bar's layout: its first child is a ViewGroup whose child at index 2
        // holds the action at index 0. A change there breaks this with a ClassCastException or
        // NullPointerException.
        ViewGroup bar = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.title)).getChildAt(0);
        host.click(((ViewGroup) bar.getChildAt(2)).getChildAt(0));
    }

    @Test
    public void meTabShowsLoginWhenLoggedOutAndTheUsersHeaderWhenLoggedIn() {
        // Nothing has logged in yet, so the tab shows its logged-out layout.
        MainActivity main = meTab(host.waitFor(MainActivity.class));
        assertTrue(host.until(() -> main.findViewById(R.id.login_out_layout).isShown()));
        host.click(R.id.login_tv);
        host.waitFor(LoginActivity.class);
        host.type(R.id.account_et, TEACHER_TEL);
        host.type(R.id.password_et, "123456");
        host.click(R.id.login_in_bt);
        host.waitFor(MainActivity.class);
        // The same MainActivity instance is checked after login, so the Me tab must refresh itself
        // once login finishes.
        assertTrue(host.until(() -> main.findViewById(R.id.login_layout).isShown() && "王老师".equals(text(main.getWindow().getDecorView(), R.id.nickname_tv))));
        assertEquals("教师", text(main.getWindow().getDecorView(), R.id.identity_tv));
    }

    @Test
    public void changeTheAvatarAndTheSexInPersonalInformation() throws Exception {
        meTab(logInTeacher());
        host.click(R.id.avatar_iv);
        PersonalInformationActivity info = host.waitFor(PersonalInformationActivity.class);
        assertTrue(host.until(() -> "男".equals(text(info.getWindow().getDecorView(), R.id.sex_tv))));
        host.click(R.id.sex_layout);
        pick(1);
        assertTrue(host.until(() -> "女".equals(text(info.getWindow().getDecorView(), R.id.sex_tv))));
        showQrCode("a picture for the avatar");
        host.click(R.id.avatar_layout);
        pick(1);
        // Only the toast confirms the avatar change; the image itself is not inspected.
        expectToast("修改成功");
    }

    @Test
    public void changeTheNicknameAndTheMeTabShowsIt() {
        MainActivity main = meTab(logInTeacher());
        host.click(R.id.nickname_tv);
        host.waitFor(PersonalInformationActivity.class);
        host.click(R.id.nickname_layout);
        ChangeNicknameActivity change = host.waitFor(ChangeNicknameActivity.class);
        // An empty nickname is tried first, to get the empty-name toast.
        host.type(R.id.nickname_et, "");
        titleAction(change.getWindow().getDecorView());
        expectToast("昵称不能为空！");
        host.type(R.id.nickname_et, "张老师");
        titleAction(change.getWindow().getDecorView());
        expectToast("修改成功！");
        // The information screen is finished explicitly so that MainActivity becomes current
        // again.
        host.waitFor(PersonalInformationActivity.class).finish();
        host.waitFor(MainActivity.class);
        assertTrue(host.until(() -> "张老师".equals(text(main.getWindow().getDecorView(), R.id.nickname_tv))));
    }

    @Test
    public void applyForIdentityWithPhotosAndNotWithout() throws Exception {
        meTab(logInTeacher());
        host.click(R.id.identity_tv);
        host.waitFor(PersonalInformationActivity.class);
        host.click(R.id.identity_layout);
        IdentityAuthenticationActivity apply = host.waitFor(IdentityAuthenticationActivity.class);
        host.click(R.id.principal_iv);
        host.click(R.id.confirm_bt);
        // Confirming with no photo chosen is refused.
        expectToast("图片不能为空！");
        showQrCode("a certificate");
        RecyclerView photos = apply.findViewById(R.id.recyclerview);
        // Waits for a second child to be laid out, since getChildAt(1) would be null before that.
        assertTrue(host.until(() -> photos.getChildCount() > 1));
        host.click(photos.getChildAt(1).findViewById(R.id.image_iv));
        pick(1);
        // Four adapter items after one photo is picked; the count includes items beyond the photo
        // itself.
        assertTrue(host.until(() -> photos.getAdapter().getItemCount() == 4));
        host.click(R.id.confirm_bt);
        expectToast("提交审核！");
        // The store counting one application shows that the submission reached the backend.
        assertEquals(1, host.backend().store().identityApplicationCount());
    }

    @Test
    public void showMyInvitationCodeAndSaveItsQrImage() {
        meTab(logInTeacher());
        host.click(R.id.avatar_iv);
        host.waitFor(PersonalInformationActivity.class);
        assertTrue(host.until(() -> host.shows("王老师")));
        host.click(R.id.invitation_layout);
        InvitationCodeActivity code = host.waitFor(InvitationCodeActivity.class);
        assertEquals("TEACH1", text(code.getWindow().getDecorView(), R.id.invitation_tv));
        // The same title-bar walk as titleAction, written inline.
        ViewGroup bar = (ViewGroup) ((ViewGroup) code.findViewById(R.id.title)).getChildAt(0);
        host.click(((ViewGroup) bar.getChildAt(2)).getChildAt(0));
        // Robolectric's latest dialog is the menu that the title action opened.
        host.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.save_layout));
        // The file name is built from the invitation code. It is checked through host.until, since
        // the save may finish after the click returns.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "InvitationCode_TEACH1_IMG.png");
        assertTrue(host.until(saved::exists));
    }
}

/*
 * Robolectric tests of the account flows, each against a fresh backend from AppHost. They cover
 * registering with an SMS code and a scanned invitation code, password and SMS login, password
 * reset, input checks, settings, rebinding a phone and feedback. Each test drives the screens by
 * clicks and typing, waits for activities and toasts, then checks UserSession, PreferenceUtil or
 * the backend's store. Every flow starts from MainActivity.openLogin, either through loginTab or
 * through logInTeacher.
 */
package com.selnevex.boceeducation;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.selnevex.boceeducation.activitys.BindOnAccountActivity;
import com.selnevex.boceeducation.activitys.ChangePhoneActivity;
import com.selnevex.boceeducation.activitys.FeedbackActivity;
import com.selnevex.boceeducation.activitys.ForgetThePasswordActivity;
import com.selnevex.boceeducation.activitys.LoginActivity;
import com.selnevex.boceeducation.activitys.SettingActivity;
import com.selnevex.boceeducation.fragments.LoginFragment;
import com.selnevex.boceeducation.fragments.RegisterFragment;
import com.selnevex.boceeducation.utils.PreferenceUtil;

import org.junit.Test;

import java.io.File;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountsTest extends AppTest {

    /** The login screen, as the app opens it for someone not logged in, at one of its tabs. */
    private View loginTab(Class<? extends Fragment> tab) {
        // Opens login as the app does, then scans the login activity's fragments for the requested
        // tab; the returned view is that fragment's root, so later lookups stay inside one form.
        MainActivity.openLogin(host.waitFor(MainActivity.class));
        for (Fragment fragment : host.waitFor(LoginActivity.class).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Fails the test when no fragment of the requested tab is attached.
        throw new AssertionError("no " + tab.getSimpleName());
    }

    private void logInWithPassword(String tel, String password) {
        View form = loginTab(LoginFragment.class);
        type(form, R.id.account_et, tel);
        type(form, R.id.password_et, password);
        // Finds the button within this form's view rather than across the whole screen.
        host.click(form.findViewById(R.id.login_in_bt));
    }

    /** Logs the seeded teacher in and opens the settings from the Me tab. */
    private SettingActivity settingsOfLoggedInTeacher() {
        MainActivity main = logInTeacher();
        host.click(R.id.tab_me);
        // Waits until the Me tab shows its settings entry before tapping it.
        assertTrue(host.until(() -> main.findViewById(R.id.seting_layout) != null));
        host.click(R.id.seting_layout);
        return host.waitFor(SettingActivity.class);
    }

    @Test
    public void registerWithAScannedInvitationCodeAndBeLoggedIn() throws Exception {
        View form = loginTab(RegisterFragment.class);
        type(form, R.id.phone_et, "13800000001");
        host.click(form.findViewById(R.id.verification_code_tv));
        expectToast("获取验证码成功！");
        // The code is read back from the backend for this number once the toast confirms that it
        // was sent.
        type(form, R.id.verification_code_et, host.smsCode("13800000001"));
        host.click(form.findViewById(R.id.next_step_bt));
        type(form, R.id.set_password_et, "secret1");
        type(form, R.id.agin_set_password_et, "secret1");
        // The QR image must exist before the scan button is tapped; the invitation field is then
        // polled until it holds TEACH1.
        showQrCode("app:bc;action:user;value:TEACH1");
        host.click(form.findViewById(R.id.saoyisao_iv));
        assertTrue(host.until(() -> "TEACH1".equals(((TextView) form.findViewById(R.id.invitation_code_et)).getText().toString())));
        host.click(form.findViewById(R.id.confirm_bt));
        host.waitFor(MainActivity.class);
        // Registration must end logged in as the new number, with the session also saved to
        // preferences as JSON.
        assertEquals("13800000001", UserSession.getUser().getTel());
        assertTrue(PreferenceUtil.getUserInfo().contains("13800000001"));
    }

    @Test
    public void logInWithPhoneAndPasswordAndAWrongPasswordShowsTheBackendsMessage() {
        // 654321 is the wrong password for the teacher, so the backend's message shows as a toast;
        // the retry types into the login screen that is still open.
        logInWithPassword(TEACHER_TEL, "654321");
        expectToast("密码错误");
        host.type(R.id.password_et, "123456");
        host.click(R.id.login_in_bt);
        host.waitFor(MainActivity.class);
        // The teacher's user id is 1, and the key the session holds must be one the backend knows.
        assertEquals("1", UserSession.getUserId());
        assertTrue(host.backend().store().knowsKey(UserSession.getKey()));
    }

    @Test
    public void logInWithAnSmsCode() throws Exception {
        View form = loginTab(LoginFragment.class);
        // Switches the login tab to the SMS code mode.
        host.click(form.findViewById(R.id.moblie_login_tv));
        type(form, R.id.phone_et, TEACHER_TEL);
        host.click(form.findViewById(R.id.verification_code_tv));
        expectToast("获取验证码成功！");
        type(form, R.id.verification_code_et, host.smsCode(TEACHER_TEL));
        host.click(form.findViewById(R.id.login_in_bt));
        host.waitFor(MainActivity.class);
        assertEquals("1", UserSession.getUserId());
    }

    @Test
    public void resetAForgottenPasswordThenLogInWithTheNewOne() throws Exception {
        View form = loginTab(LoginFragment.class);
        host.click(form.findViewById(R.id.forget_the_password_tv));
        host.waitFor(ForgetThePasswordActivity.class);
        host.type(R.id.phone_et, TEACHER_TEL);
        host.click(R.id.get_code_bt);
        expectToast("获取验证码成功！");
        host.type(R.id.code_et, host.smsCode(TEACHER_TEL));
        host.type(R.id.password_et, "newpass");
        host.type(R.id.agin_password_et, "newpass");
        host.click(R.id.confirm_bt);
        // After the reset the app returns to login, and the earlier form reference is reused to
        // log in with the new password.
        host.waitFor(LoginActivity.class);
        type(form, R.id.account_et, TEACHER_TEL);
        type(form, R.id.password_et, "newpass");
        host.click(form.findViewById(R.id.login_in_bt));
        host.waitFor(MainActivity.class);
        assertTrue(UserSession.isLoggedIn());
    }

    @Test
    public void theFormsCheckTheirInputAndTheBackendTheCodes() throws Exception {
        View form = loginTab(LoginFragment.class);
        host.click(form.findViewById(R.id.login_in_bt));
        expectToast("手机号码不能为空");
        // Checks come in order: empty phone, then a malformed phone (1380000 has seven digits),
        // then an empty password.
        type(form, R.id.account_et, "1380000");
        host.click(form.findViewById(R.id.login_in_bt));
        expectToast("请填写正确的手机号码");
        type(form, R.id.account_et, TEACHER_TEL);
        host.click(form.findViewById(R.id.login_in_bt));
        expectToast("密码不能为空");

        host.click(form.findViewById(R.id.moblie_login_tv));
        type(form, R.id.phone_et, TEACHER_TEL);
        // Typing a code before requesting one must be refused.
        type(form, R.id.verification_code_et, "123456");
        host.click(form.findViewById(R.id.login_in_bt));
        expectToast("请先获取验证码");
        host.click(form.findViewById(R.id.verification_code_tv));
        expectToast("获取验证码成功！");
        // Picks whichever of 000000 and 111111 differs from the real code, so the wrong-code case
        // holds whatever code the backend sent.
        type(form, R.id.verification_code_et, host.smsCode(TEACHER_TEL).equals("000000") ? "111111" : "000000");
        host.click(form.findViewById(R.id.login_in_bt));
        expectToast("验证码错误");
        assertFalse(UserSession.isLoggedIn());
    }

    @Test
    public void settingsKeepTheSwitchesClearTheCacheAndLogOut() throws Exception {
        SettingActivity settings = settingsOfLoggedInTeacher();
        // Only the play switch is turned on, so the download switch must keep its default of
        // false.
        host.click(R.id.mobile_play_switch);
        assertTrue(PreferenceUtil.isMobilePlayAllowed());
        assertFalse(PreferenceUtil.isMobileNetworkAllowed());
        // A file in the cache directory proves that confirming the clear-cache dialog deletes
        // files.
        File cached = new File(settings.getCacheDir(), "cached.jpg");
        assertTrue(cached.createNewFile());
        host.click(R.id.clean_cache_tv);
        host.click(lastDialogButton(R.id.confirm_bt));
        assertFalse(cached.exists());
        host.click(R.id.logout_bt);
        host.click(lastDialogButton(R.id.confirm_bt));
        MainActivity main = host.waitFor(MainActivity.class);
        // Logging out returns to the tabs with the logged-out layout shown, and the saved session
        // no longer holds the teacher's number.
        assertTrue(host.until(() -> main.findViewById(R.id.login_out_layout).isShown()));
        assertFalse(UserSession.isLoggedIn());
        assertFalse(PreferenceUtil.getUserInfo().contains(TEACHER_TEL));
    }

    private static View lastDialogButton(int id) {
        // Confirm buttons sit in dialogs, so they are found in the latest dialog rather than in
        // the activity.
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void seeTheBindingsAndChangeTheBoundPhoneBySmsCode() throws Exception {
        settingsOfLoggedInTeacher();
        host.click(R.id.bind_on_account_tv);
        BindOnAccountActivity bindings = host.waitFor(BindOnAccountActivity.class);
        // The bound number is shown masked, keeping its first three and last four digits.
        assertTrue(host.until(() -> "139****0000".equals(((TextView) bindings.findViewById(R.id.bind_phone_code_tv)).getText().toString())));
        host.click(R.id.change_phone_layout);
        host.waitFor(ChangePhoneActivity.class);
        host.type(R.id.phone_et, "13700000002");
        host.click(R.id.get_code_bt);
        expectToast("获取验证码成功！");
        host.type(R.id.code_et, host.smsCode("13700000002"));
        host.click(R.id.confirm_bt);
        host.waitFor(BindOnAccountActivity.class);
        // The same BindOnAccountActivity instance must show the new number, masked the same way.
        assertTrue(host.until(() -> "137****0002".equals(((TextView) bindings.findViewById(R.id.bind_phone_code_tv)).getText().toString())));
    }

    @Test
    public void sendFeedback() {
        settingsOfLoggedInTeacher();
        host.click(R.id.feedback_tv);
        host.waitFor(FeedbackActivity.class);
        host.click(R.id.publish_bt);
        // Empty feedback is refused; after a successful send the screen closes back to settings.
        expectToast("请输入反馈内容！");
        host.type(R.id.edit, "希望增加更多课程");
        host.click(R.id.publish_bt);
        expectToast("提交成功！");
        host.waitFor(SettingActivity.class);
    }
}

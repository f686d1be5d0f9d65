/*
 * Checks the wallet items on the Me tab: the balance and its top-up panel, the points and earnings
 * histories, the three coupon tabs, and setting, changing and resetting the payment password. The
 * set-password screen takes each entry through enterPayCode, which fills the password grid and
 * confirms. setFirstPayCode sets a first password and returns to the tabs, so that later taps on
 * payment_code_tv open the change screen.
 */
package com.selnevex.boceeducation;

import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.selnevex.boceeducation.activitys.AlterPaymentPasswordActivity;
import com.selnevex.boceeducation.activitys.BalanceActivity;
import com.selnevex.boceeducation.activitys.DiscountCouponActivity;
import com.selnevex.boceeducation.activitys.ForgetThePaymentPasswordActivity;
import com.selnevex.boceeducation.activitys.IntegralListActivity;
import com.selnevex.boceeducation.activitys.MyEarningsActivity;
import com.selnevex.boceeducation.activitys.SetPaymentPasswordActivity;
import com.selnevex.boceeducation.views.TopUpWayView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WalletTest extends AppTest {

    /**
     * balance_layout existing means the Me tab's layout is in place.
     */
    private MainActivity meOfTeacher() {
        MainActivity main = logInTeacher();
        host.click(R.id.tab_me);
        assertTrue(host.until(() -> main.findViewById(R.id.balance_layout) != null));
        return main;
    }

    /**
     * Sets the grid's text directly instead of typing digits, then confirms. The same screen takes
     * both the first entry and the repeat.
     */
    private void enterPayCode(String code) {
        ((GridPasswordView) host.current().findViewById(R.id.gpv_normal)).setText(code);
        host.click(R.id.confirm_bt);
    }

    private void setFirstPayCode(String code) {
        host.click(R.id.payment_code_tv);
        host.waitFor(SetPaymentPasswordActivity.class);
        enterPayCode(code);
        enterPayCode(code);
        expectToast("设置成功");
        host.waitFor(MainActivity.class);
    }

    @Test
    public void seeMyBalance() {
        meOfTeacher();
        host.click(R.id.balance_layout);
        BalanceActivity balance = host.waitFor(BalanceActivity.class);
        assertTrue(host.until(() -> "¥100.00".equals(((TextView) balance.findViewById(R.id.price_tv)).getText().toString())));
        // the top-up panel: a tap while it slides away is ignored, so it is shown exactly when open
        android.view.ViewGroup root = balance.findViewById(R.id.root_view);
        // The panel is taken as root_view's last child; anything added after it would break this
        // cast.
        TopUpWayView panel = (TopUpWayView) root.getChildAt(root.getChildCount() - 1);
        host.click(R.id.balance_layout);
        assertTrue(host.until(panel::isOpened));
        balance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Clicked straight on the view, not through host, so the tap lands at once, while the
        // panel is still closing.
        balance.findViewById(R.id.balance_layout).performClick();
        // A fixed wait of 1000, so the slide has ended before the state is compared.
        host.until(() -> false, 1000);
        assertEquals(panel.isOpened(), panel.getVisibility() == View.VISIBLE);
    }

    @Test
    public void seeMyPointsTotalAndHistory() {
        meOfTeacher();
        host.click(R.id.integral_layout);
        host.waitFor(IntegralListActivity.class);
        assertTrue(host.until(() -> host.shows("25") && host.shows("每日签到") && host.shows("注册奖励")));
    }

    @Test
    public void seeMyEarningsTotalAndHistory() {
        meOfTeacher();
        host.click(R.id.earnings_layout);
        host.waitFor(MyEarningsActivity.class);
        assertTrue(host.until(() -> host.shows("+3.00") && host.shows("邀请好友购买课程")));
    }

    @Test
    public void seeMyCouponsUnusedUsedAndExpired() {
        meOfTeacher();
        host.click(R.id.coupon_layout);
        DiscountCouponActivity coupons = host.waitFor(DiscountCouponActivity.class);
        assertTrue(host.until(() -> host.shows("新人优惠券") && host.shows("满减券")));
        TabLayout tabs = coupons.findViewById(R.id.tablayout);
        // Tab 1 lists used coupons and tab 2 expired ones.
        tabs.getTabAt(1).select();
        assertTrue(host.until(() -> host.shows("已使用的券")));
        tabs.getTabAt(2).select();
        assertTrue(host.until(() -> host.shows("过期的券")));
    }

    @Test
    public void setTheFirstPaymentPasswordCheckingLengthAndRepeat() {
        meOfTeacher();
        host.click(R.id.payment_code_tv);
        host.waitFor(SetPaymentPasswordActivity.class);
        // A three-digit entry is refused before any comparison takes place.
        enterPayCode("123");
        expectToast("请输入6位支付密码");
        enterPayCode("123456");
        enterPayCode("654321");
        // A repeat that differs from the first entry is refused.
        expectToast("两次密码不一致");
        enterPayCode("123456");
        enterPayCode("123456");
        expectToast("设置成功");
        host.waitFor(MainActivity.class);
        // The session's user is updated locally, and getPay() must read "2" afterwards.
        assertEquals("2", UserSession.getUser().getPay());
    }

    @Test
    public void changeThePaymentPasswordAfterTheOldOne() {
        meOfTeacher();
        setFirstPayCode("111111");
        // With a password already set, this tap opens the change screen, not the set screen.
        host.click(R.id.payment_code_tv);
        host.waitFor(AlterPaymentPasswordActivity.class);
        host.click(R.id.change_payment_password_layout);
        host.waitFor(SetPaymentPasswordActivity.class);
        // The set screen first asks for the old password; a wrong one is refused.
        enterPayCode("999999");
        expectToast("支付密码错误");
        enterPayCode("111111");
        // After the correct old password, the prompt switches to the one for entering a new
        // password.
        assertTrue(host.until(() -> host.shows(host.current().getString(R.string.pay_code_set_hint))));
        enterPayCode("222222");
        enterPayCode("222222");
        expectToast("设置成功");
    }

    @Test
    public void resetAForgottenPaymentPasswordBySmsCode() throws Exception {
        meOfTeacher();
        setFirstPayCode("111111");
        host.click(R.id.payment_code_tv);
        host.waitFor(AlterPaymentPasswordActivity.class);
        host.click(R.id.forget_password_layout);
        host.waitFor(ForgetThePaymentPasswordActivity.class);
        host.type(R.id.phone_et, TEACHER_TEL);
        host.click(R.id.get_code_bt);
        expectToast("获取验证码成功！");
        // host.smsCode gives the code that was sent to this number.
        String code = host.smsCode(TEACHER_TEL);
        // Picks a six-digit code certain to differ from the real one: 000000, or 111111 when the
        // real code is 000000.
        host.type(R.id.code_et, code.equals("000000") ? "111111" : "000000");
        host.click(R.id.confirm_bt);
        expectToast("验证码错误");
        host.type(R.id.code_et, code);
        host.click(R.id.confirm_bt);
        // A correct SMS code leads straight to setting a new password, without the old one.
        host.waitFor(SetPaymentPasswordActivity.class);
        enterPayCode("333333");
        enterPayCode("333333");
        expectToast("设置成功");
    }
}

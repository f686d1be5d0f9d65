/*
 * Drives the purchase flows end to end through the app's screens against the test backend held by
 * host, then reads the stored balance to check what was charged. In the paid tests,
 * logInWithPayCode runs first, since checkout and submitWithPassword type the password it sets.
 * details opens a service page and waits for it to load, checkout goes from there to the order
 * screen and pays, and bought opens the list of bought services from the Me tab. Outcomes are
 * checked by toasts, by the screen reached and by balance("1") in the backend store.
 */
package com.selnevex.boceeducation;

import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.selnevex.boceeducation.activitys.AlreadyBoughtServiceActivity;
import com.selnevex.boceeducation.activitys.DetailsPPTActivity;
import com.selnevex.boceeducation.activitys.DiscountCouponActivity;
import com.selnevex.boceeducation.activitys.PaymentSuccessActivity;
import com.selnevex.boceeducation.activitys.SetPaymentPasswordActivity;
import com.selnevex.boceeducation.activitys.SubmitOrderActivity;
import com.selnevex.boceeducation.base.MyBaseActivity;

import org.junit.Test;

import host.AppHost;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BuyTest extends AppTest {

    /** Logs in, sets the payment password 123456 from the Me tab and goes back to the tabs. */
    private MainActivity logInWithPayCode(String tel) {
        // The MainActivity got here is the one returned; the later waitFor calls only wait for it
        // to be current again after login and the password screen.
        MainActivity main = host.waitFor(MainActivity.class);
        MainActivity.openLogin(main);
        host.type(R.id.account_et, tel);
        host.type(R.id.password_et, "123456");
        host.click(R.id.login_in_bt);
        host.waitFor(MainActivity.class);
        host.click(R.id.tab_me);
        // host.click by id needs the view to exist, so until polls main for the Me tab's row
        // before it is tapped.
        assertTrue(host.until(() -> main.findViewById(R.id.payment_code_tv) != null));
        host.click(R.id.payment_code_tv);
        host.waitFor(SetPaymentPasswordActivity.class);
        // The same six digits are entered and confirmed twice on the set-password screen before
        // the test waits to be back on MainActivity.
        for (int i = 0; i < 2; i++) {
            ((GridPasswordView) host.current().findViewById(R.id.gpv_normal)).setText("123456");
            host.click(R.id.confirm_bt);
        }
        host.waitFor(MainActivity.class);
        host.click(R.id.tab_home);
        return main;
    }

    /** Opens a document service's page, as a tap on it in a list does. */
    private DetailsPPTActivity details(MainActivity main, String serviceId) {
        // The page is opened directly, with the id string passed to MyBaseActivity.openActivity,
        // instead of scrolling a list to it.
        MyBaseActivity.openActivity(main, DetailsPPTActivity.class, serviceId);
        DetailsPPTActivity details = host.waitFor(DetailsPPTActivity.class);
        // The shop-now text on screen is taken as the sign that the service's data has arrived; a
        // got free service shows the download text instead.
        assertTrue(host.until(() -> host.shows(host.current().getString(R.string.shop_now_text))));
        return details;
    }

    /** From a service's page to checkout, paying as the row of this name says, with the password. */
    private void checkout(String payWay, String password) {
        host.click(R.id.buy_bt);
        host.waitFor(SubmitOrderActivity.class);
        assertTrue(host.until(() -> host.shows(payWay)));
        // near finds the status_iv in the same row as the payment-way text, so the right row's
        // selector is tapped whatever order the ways are listed in.
        host.click(host.near(payWay, R.id.status_iv));
        submitWithPassword(password);
    }

    /** Submits the order and types the payment password into the dialog. */
    private void submitWithPassword(String password) {
        // The latest dialog is the one the submit tap opened; the password goes into its grid view
        // and its confirm_tv sends it.
        host.click(R.id.submit_tv);
        ((GridPasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal)).setText(password);
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv));
    }

    /**
     * Like logInWithPayCode, this polls main for the Me tab's row before tapping it.
     */
    private AlreadyBoughtServiceActivity bought(MainActivity main) {
        host.click(R.id.tab_me);
        assertTrue(host.until(() -> main.findViewById(R.id.already_bought_tv) != null));
        host.click(R.id.already_bought_tv);
        return host.waitFor(AlreadyBoughtServiceActivity.class);
    }

    @Test
    public void getAFreeServiceAndSeeItAmongTheBoughtOnes() {
        MainActivity main = logInTeacher();
        // Service 6 is free: one tap on buy turns the button to the download text, with no
        // checkout or password.
        details(main, "6");
        host.click(R.id.buy_bt);
        assertTrue(host.until(() -> host.shows(host.current().getString(R.string.download_text))));
        host.current().onBackPressed();
        host.waitFor(MainActivity.class);
        bought(main);
        assertTrue(host.until(() -> host.shows("分享与合作")));
    }

    @Test
    public void buyWithTheBalanceAndThePaymentPassword() {
        MainActivity main = logInWithPayCode(TEACHER_TEL);
        details(main, "2");
        // A wrong password first: the toast must report it and the order screen stays, so
        // submitWithPassword can send the right one without going through checkout again.
        checkout("余额", "654321");
        expectToast("支付密码错误");
        submitWithPassword("123456");
        host.waitFor(PaymentSuccessActivity.class);
        // The balance is a double, so it is compared with a 0.001 tolerance.
        assertEquals(71.0, host.backend().store().balance("1"), 0.001);
    }

    @Test
    public void tooLittleBalanceIsRefused() {
        // An account other than TEACHER_TEL, used only to reach the too-little-balance toast;
        // nothing is awaited after it.
        MainActivity main = logInWithPayCode("13900000001");
        details(main, "2");
        checkout("余额", "123456");
        expectToast("余额不足");
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() {
        MainActivity main = logInWithPayCode(TEACHER_TEL);
        details(main, "3");
        checkout("支付宝", "123456");
        expectToast("支付失败");
        // After the failed Alipay answer, two back presses return to the tabs, and the bought list
        // must then offer immediate_payment_text, showing the order was kept unpaid.
        host.current().onBackPressed();
        host.waitFor(DetailsPPTActivity.class).onBackPressed();
        bought(main);
        assertTrue(host.until(() -> host.shows(host.current().getString(R.string.immediate_payment_text))));
    }

    @Test
    public void aCouponAtCheckoutIsTakenOffWhatIsPaidAndAnUnreachedOneIsRefused() {
        MainActivity main = logInWithPayCode(TEACHER_TEL);
        details(main, "3");
        host.click(R.id.buy_bt);
        host.waitFor(SubmitOrderActivity.class);
        host.click(R.id.available_coupon_layout);
        host.waitFor(DiscountCouponActivity.class);
        assertTrue(host.until(() -> host.shows("新人优惠券")));
        // Service 3 doesn't meet this coupon's condition, so choosing it only shows a toast; three
        // back presses then unwind the coupon list, the order screen and the service page.
        host.clickText("新人优惠券");
        expectToast("该优惠券不满足使用条件");
        host.current().onBackPressed();
        host.waitFor(SubmitOrderActivity.class).onBackPressed();
        host.waitFor(DetailsPPTActivity.class).onBackPressed();
        details(main, "7");
        host.click(R.id.buy_bt);
        SubmitOrderActivity order = host.waitFor(SubmitOrderActivity.class);
        host.click(R.id.available_coupon_layout);
        host.waitFor(DiscountCouponActivity.class);
        assertTrue(host.until(() -> host.shows("新人优惠券")));
        host.clickText("新人优惠券");
        host.waitFor(SubmitOrderActivity.class);
        // Service 7 meets the condition, so choosing the coupon returns to the same order screen,
        // whose coupon row must read -¥5.00.
        assertEquals("-¥5.00", ((TextView) order.findViewById(R.id.available_coupon_prive_tv)).getText().toString());
        host.click(host.near("余额", R.id.status_iv));
        submitWithPassword("123456");
        host.waitFor(PaymentSuccessActivity.class);
        // 76.0 is 5.00 above the 71.0 the uncouponed balance payments in this class end on,
        // matching the coupon amount shown.
        assertEquals(76.0, host.backend().store().balance("1"), 0.001);
    }

    @Test
    public void payAnUnpaidOrderAndCancelAnother() {
        MainActivity main = logInWithPayCode(TEACHER_TEL);
        // Two orders are left unpaid by Alipay's answer, each followed by backing out to the tabs,
        // so the bought list holds both.
        details(main, "3");
        checkout("支付宝", "123456");
        expectToast("支付失败");
        host.current().onBackPressed();
        host.waitFor(DetailsPPTActivity.class).onBackPressed();
        details(main, "7");
        checkout("支付宝", "123456");
        expectToast("支付失败");
        host.current().onBackPressed();
        host.waitFor(DetailsPPTActivity.class).onBackPressed();
        bought(main);
        // AppHost.describe of the current screen is the assertion's message, shown only if the
        // titles never appear.
        assertTrue(AppHost.describe(host.current()), host.until(() -> host.shows("自然观察日记") && host.shows("亲子沟通技巧")));
        // down_tv on the first order's row cancels it, so its title must leave the list while the
        // other stays.
        host.click(host.near("自然观察日记", R.id.down_tv));
        assertTrue(host.until(() -> !host.shows("自然观察日记")));
        assertTrue(host.until(() -> host.shows("亲子沟通技巧")));
        // learn_tv on the remaining unpaid row reopens its checkout; paying there from the balance
        // ends on the same 71.0 as buyWithTheBalanceAndThePaymentPassword.
        host.click(host.near("亲子沟通技巧", R.id.learn_tv));
        host.waitFor(SubmitOrderActivity.class);
        host.click(host.near("余额", R.id.status_iv));
        submitWithPassword("123456");
        host.waitFor(PaymentSuccessActivity.class);
        assertEquals(71.0, host.backend().store().balance("1"), 0.001);
    }
}

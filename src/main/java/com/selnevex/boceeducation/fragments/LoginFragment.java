/*
 * Drives a login screen with two modes, account with password or phone with verification code,
 * chosen by which of two layouts is visible. onViewClicked receives every bound click and routes
 * it: the toggle texts swap the layouts, the login button picks the request by which layout is
 * showing, and the code text starts a 60-second countdown and asks the server for a code. Both
 * login requests show a loading dialog that each callback dismisses; on success the user is stored
 * in UserSession and preferences and a RefreshCircleEvent is posted. The countdown runs on a Timer
 * whose ticks reach the views through countdownHandler, and onDestroyView stops both.
 */
package com.selnevex.boceeducation.fragments;

import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.base.callback.ActionCallback;
import com.base.callback.ResponseCallback;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.UserSession;
import com.selnevex.boceeducation.activitys.ForgetThePasswordActivity;
import com.selnevex.boceeducation.base.MyBaseFragment;
import com.selnevex.boceeducation.bean.UserBean;
import com.selnevex.boceeducation.event.RefreshCircleEvent;
import com.selnevex.boceeducation.dialogs.DialogManager;
import com.selnevex.boceeducation.utils.ClickUtils;
import com.selnevex.boceeducation.utils.PasswordEncoder;
import com.selnevex.boceeducation.utils.PhoneValidator;
import com.selnevex.boceeducation.utils.PreferenceUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * desc 登录
 */
public class LoginFragment extends MyBaseFragment {


    @Bind(R.id.phone_et)
    EditText phoneEt;
    @Bind(R.id.password_et)
    EditText passwordEt;
    @Bind(R.id.moblie_login_tv)
    TextView moblieLoginTv;
    @Bind(R.id.forget_the_password_tv)
    TextView forgetThePasswordTv;
    @Bind(R.id.verification_code_tv)
    TextView verificationCodeTv;
    @Bind(R.id.verification_code_et)
    EditText verificationCodeEt;
    @Bind(R.id.account_login_tv)
    TextView accountLoginTv;
    @Bind(R.id.login_in_bt)
    Button loginInBt;
    @Bind(R.id.agreement_tv)
    TextView agreementTv;
    @Bind(R.id.qq_login_iv)
    ImageView qqLoginIv;
    @Bind(R.id.wechat_login_iv)
    ImageView wechatLoginIv;
    @Bind(R.id.account_et)
    EditText accountEt;
    @Bind(R.id.account_login_layout)
    LinearLayout accountLoginLayout;
    @Bind(R.id.moblie_login_layout)
    LinearLayout moblieLoginLayout;

    /**
     * Seconds left before another code can be requested; reset to 60 on each send and decremented
     * once per tick.
     */
    private int countdownSeconds = 60;
    /**
     * The task and timer are kept in fields so onDestroyView can cancel them.
     */
    private TimerTask countdownTask;
    private Timer countdownTimer;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void initView() {
        // A phone number from the current session user is placed into both the phone and account
        // inputs, so either mode starts filled in.
        if (!TextUtils.isEmpty(UserSession.getUser().getTel())) {
            phoneEt.setText(UserSession.getUser().getTel());
            accountEt.setText(UserSession.getUser().getTel());
        }
        loadImage(context, R.drawable.ic_login_qq, qqLoginIv);
        loadImage(context, R.drawable.ic_login_wechat, wechatLoginIv);
        setupAgreementText();
    }

    /**
     * Styles two fixed slices of the layout's agreement text, characters 12 to 15 and 17 to 20
     * (end index exclusive), as yellow, underlined and tappable. The text must be at least 21
     * characters long, or setSpan throws IndexOutOfBoundsException.
     */
    void setupAgreementText() {
        SpannableStringBuilder builder = new SpannableStringBuilder(agreementTv.getText().toString());
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //用户协议
                showToast("用户协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showToast("保密协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 17, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The color and underline spans cover the same ranges as the clickable spans, so the
        // styled text is exactly the tappable text.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.yellow)), 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.yellow)), 17, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new UnderlineSpan(), 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new UnderlineSpan(), 17, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementTv.setText(builder);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, and the two
        // onClick methods would never run.
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick({R.id.moblie_login_tv, R.id.forget_the_password_tv, R.id.account_login_tv, R.id.verification_code_tv, R.id.login_in_bt, R.id.qq_login_iv, R.id.wechat_login_iv})
    public void onViewClicked(View view) {
        // Each case matches one of the ids listed in @OnClick; an id not listed here does nothing.
        switch (view.getId()) {
            case R.id.moblie_login_tv:
                //手机登陆
                accountLoginLayout.setVisibility(View.GONE);
                moblieLoginLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.forget_the_password_tv:
                //忘记密码
                if (!ClickUtils.isFastDoubleClick())
                    openActivity(context, ForgetThePasswordActivity.class);
                break;
            case R.id.verification_code_tv:
                //验证码
                sendVerificationCode();
                break;
            case R.id.account_login_tv:
                //账户登录
                accountLoginLayout.setVisibility(View.VISIBLE);
                moblieLoginLayout.setVisibility(View.GONE);
                break;
            case R.id.login_in_bt:
                if (!ClickUtils.isFastDoubleClick()) {
                    // For example, after tapping the mobile toggle, accountLoginLayout is GONE, so
                    // the button sends loginByVerificationCode.
                    if (accountLoginLayout.getVisibility() == View.VISIBLE) {
                        loginWithAccount();
                    } else {
                        loginByVerificationCode();
                    }
                }
                break;
            case R.id.qq_login_iv:
                //qq
                break;
            case R.id.wechat_login_iv:
                //微信
                break;
        }
    }

    /**
     * Inputs are trimmed and checked in order (empty phone, phone format, empty password), with
     * the first failure shown as a toast. The loading dialog opens only after all checks pass, so
     * every early return leaves no dialog to dismiss.
     */
    private void loginWithAccount() {
        if (ClickUtils.isRepeatClick()) {
            return;
        }
        String phoneStr = accountEt.getText().toString().trim();
        String passwordStr = passwordEt.getText().toString().trim();

        if (TextUtils.isEmpty(phoneStr)) {
            showToast("手机号码不能为空");
            return;
        }
        if (!PhoneValidator.isMobileNumber(phoneStr)) {
            showToast("请填写正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(passwordStr)) {
            showToast("密码不能为空");
            return;
        }

        DialogManager.getInstance().showLoadingDialog(context);
        loginByPassword(phoneStr, passwordStr);
    }

    void loginByPassword(String phone, String password) {
        // Only the encoded form of the password is passed to the login call.
        ApiService.login(context, phone, PasswordEncoder.encode(password), new ResponseCallback<UserBean>() {
            @Override
            public void onError(Exception e, int flag) {
                // Dismissing the dialog and showing the toast go through runOnUiThread, because
                // both touch views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance().dismissLoadingDialog(context);
                        showToast("登陆失败");
                    }
                });
            }

            @Override
            public void onSuccess(Object data, int flag) {
                DialogManager.getInstance().dismissLoadingDialog(context);
                UserBean request = (UserBean) data;
                // A null result still dismisses the dialog, but no user is saved and no toast or
                // event follows.
                if (request != null) {
                    UserSession.setUser(request);
                    // The user is kept in memory and also saved as JSON through PreferenceUtil.
                    PreferenceUtil.saveUserInfo(getGson().toJson(request));
                    showToast("登陆成功");
                    // Subscribers of RefreshCircleEvent are told that the logged-in user changed.
                    EventBus.getDefault().post(new RefreshCircleEvent());
                }
            }

            @Override
            public void onFailure(final String errMsg, int flag) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance().dismissLoadingDialog(context);
                        showToast(errMsg);
                    }
                });
            }
        });
    }

    /**
     * Same flow as the password login but with the phone and code inputs, which are read here
     * without trimming; the code is sent as typed.
     */
    void loginByVerificationCode() {
        if (ClickUtils.isRepeatClick()) {
            return;
        }
        String codeStr = verificationCodeEt.getText().toString();

        String phoneStr = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phoneStr)) {
            showToast("手机号码不能为空");
            return;
        }
        if (!PhoneValidator.isMobileNumber(phoneStr)) {
            showToast("请填写正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(codeStr)) {
            showToast("验证码不能为空");
            return;
        }

        DialogManager.getInstance().showLoadingDialog(context);
        ApiService.fastLogin(context, phoneStr, codeStr, new ResponseCallback<UserBean>() {
            @Override
            public void onError(Exception e, int flag) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance().dismissLoadingDialog(context);
                        showToast("登陆失败");
                    }
                });
            }

            @Override
            public void onSuccess(Object data, int flag) {
                DialogManager.getInstance().dismissLoadingDialog(context);
                UserBean request = (UserBean) data;
                if (request != null) {
                    UserSession.setUser(request);
                    PreferenceUtil.saveUserInfo(getGson().toJson(request));
                    showToast("登陆成功");
                    EventBus.getDefault().post(new RefreshCircleEvent());
                }
            }

            @Override
            public void onFailure(final String errMsg, int flag) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance().dismissLoadingDialog(context);
                        showToast(errMsg);
                    }
                });
            }
        });
    }

    /**
     * Requests a code for the given phone; the fixed "2" is passed through to getVerifyCode
     * unchanged.
     */
    void requestVerificationCode(String phone) {
        ApiService.getVerifyCode(context, phone, "2", new ActionCallback() {
            @Override
            public void onSuccess() {
                showToast("获取验证码成功！");
            }

            @Override
            public void onFailure(final String s) {
                // The failure message is shown through runOnUiThread because it touches views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {                        showToast(s);
                    }
                });
            }
        });
    }


    /**
     * Validates the phone, then starts the countdown before asking for the code, so the button is
     * locked even while the request is in flight or if it fails.
     */
    void sendVerificationCode() {
        if (ClickUtils.isRepeatClick())
            return;

        String phoneStr = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phoneStr)) {
            showToast("手机号码不能为空");
            return;
        }
        if (!PhoneValidator.isMobileNumber(phoneStr)) {
            showToast("请填写正确的手机号码");
            return;
        }

        // Disabling clicks stops a second countdown and a second request from starting; the
        // handler enables it again when the count runs out.
        verificationCodeTv.setClickable(false);
        countdownSeconds = 60;
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // The timer runs on its own thread and cannot touch views, so each tick only sends
                // message 1 to countdownHandler.
                Message message = new Message();
                message.what = 1;
                countdownHandler.sendMessage(message);

            }
        };
        // The first tick runs at once, then one runs every second. Starting from 60, the display
        // reads "59s" right away, "0s" after 59 seconds, and at 60 seconds the else branch
        // restores the text, color and clickability and cancels the timer.
        countdownTimer.schedule(countdownTask, 0, 1000);
        verificationCodeTv.setTextColor(ContextCompat.getColor(context,R.color.line_color));
        verificationCodeTv.setText(countdownSeconds + "s");
        requestVerificationCode(phoneStr);

    }

    /**
     * Handles the countdown ticks on the thread that created the fragment, where updating the
     * views is allowed.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Counts down to 0 before resetting, which is why 61 ticks pass between a send and
                // the next allowed one.
                if (countdownSeconds > 0) {
                    countdownSeconds = countdownSeconds - 1;
                    verificationCodeTv.setTextColor(ContextCompat.getColor(context,R.color.line_color));
                    verificationCodeTv.setText(countdownSeconds + "s");
                } else {
                    verificationCodeTv.setTextColor(ContextCompat.getColor(context,R.color.yellow));
                    verificationCodeTv.setText(R.string.get_code_text);
                    verificationCodeTv.setClickable(true);
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onDestroyView() {
        // Pending ticks are removed and the timer and task cancelled, so no tick reaches the views
        // after they are unbound.
        countdownHandler.removeMessages(1);
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        super.onDestroyView();
    }


}

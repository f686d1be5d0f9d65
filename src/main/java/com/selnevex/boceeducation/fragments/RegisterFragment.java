/*
 * Runs a two-step phone registration screen. Step one checks the phone number, asks the server for
 * an SMS verification code and shows a 60-second countdown; a Timer task posts a message each
 * second to a Handler, and the Handler updates the label. Step two collects the password twice and
 * an optional invitation code, which can also be filled by scanning a code whose result returns
 * through onActivityResult. Every bound click enters through onViewClicked, which either switches
 * layouts or hands off to requestVerificationCode, submitRegister or the scan activity. The
 * countdown state (time, timer and timerTask) is shared by the click path, the handler, resetForm
 * and onDestroyView.
 */
package com.selnevex.boceeducation.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import com.base.callback.ResponseCallback;
import com.base.callback.SimpleCallback;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.UserSession;
import com.selnevex.boceeducation.activitys.ScanActivity;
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

public class RegisterFragment extends MyBaseFragment {
    @Bind(R.id.phone_et)
    EditText phoneEt;
    @Bind(R.id.verification_code_tv)
    TextView verificationCodeTv;
    @Bind(R.id.verification_code_et)
    EditText verificationCodeEt;
    @Bind(R.id.next_step_bt)
    Button nextStepBt;
    @Bind(R.id.register_step_one_layout)
    LinearLayout registerStepOneLayout;
    @Bind(R.id.set_password_et)
    EditText setPasswordEt;
    @Bind(R.id.agin_set_password_et)
    EditText aginSetPasswordEt;
    @Bind(R.id.invitation_code_et)
    EditText invitationCodeEt;
    @Bind(R.id.confirm_bt)
    Button confirmBt;
    @Bind(R.id.agreement_tv)
    TextView agreementTv;
    @Bind(R.id.register_the_second_step_layout)
    LinearLayout registerTheSecondStepLayout;
    @Bind(R.id.saoyisao_iv)
    ImageView saoyisaoIv;
    /**
     * Seconds left before another code can be requested; each request resets it to 60, and only
     * the handler decrements it.
     */
    private int time = 60;
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Handles the what == 1 ticks posted by the timer task. Worked trace: requestVerificationCode
     * sets time to 60 and shows 60s. The first tick fires at once and shows 59s, and the sixtieth
     * tick shows 0s. The sixty-first tick finds time at 0, so it restores the label text and
     * colour, makes the label clickable again and cancels the timer, and a new code can be
     * requested about 60 seconds after the first one.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                if (time > 0) {
                    time--;

                    verificationCodeTv.setTextColor(ContextCompat.getColor(context, R.color.line_color));
                    verificationCodeTv.setText(time + "s");
                } else {
                    verificationCodeTv.setTextColor(ContextCompat.getColor(context, R.color.yellow));
                    verificationCodeTv.setText(R.string.get_code_text);

                    verificationCodeTv.setClickable(true);
                    if (timer != null) {
                        timer.cancel();
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_register;
    }

    /**
     * Failure reasons are shown through runOnUiThread, while the success toast is shown straight
     * from the callback.
     */
    void sendVerificationCode(String userName) {
        ApiService.getVerifyCode(context, userName, "1", new SimpleCallback() {
            @Override
            public void onSuccess() {
                showToast("获取验证码成功！");
            }

            @Override
            public void onFailure(String reason) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(reason);
                    }
                });
            }
        });
    }

    @Override
    public void initView() {
        setupAgreementLinks();
    }

    /**
     * Puts the screen back to step one with every input empty. It stops the countdown by dropping
     * queued ticks and cancelling the timer, then sets the label back to its clickable starting
     * text and colour.
     */
    public void resetForm() {
        registerStepOneLayout.setVisibility(View.VISIBLE);
        registerTheSecondStepLayout.setVisibility(View.GONE);
        phoneEt.setText("");
        handler.removeMessages(1);
        if (timer != null) {
            timer.cancel();
        }
        verificationCodeTv.setText(R.string.get_code_text);
        verificationCodeTv.setClickable(true);
        verificationCodeEt.setText("");
        verificationCodeTv.setTextColor(ContextCompat.getColor(context, R.color.yellow));
        setPasswordEt.setText("");
        aginSetPasswordEt.setText("");
        invitationCodeEt.setText("");
    }

    /**
     * After a fast-click guard and the same phone checks as submitRegister, the label is made
     * unclickable before the timer starts, so a second tap cannot start a second timer while one
     * is running; the handler makes it clickable again once time reaches 0.
     */
    void requestVerificationCode() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        String phoneNum = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            showToast("手机号码不能为空");
            return;
        }
        //验证格式是否正确
        if (!PhoneValidator.isMobileNumber(phoneNum)) {
            showToast("请填写正确的手机号码");
            return;
        }
        verificationCodeTv.setClickable(false);
        time = 60;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // A delay of 0 and a period of 1000 ms mean the first tick arrives immediately and then
        // one arrives each second. The task runs on the timer's own thread, so it only posts a
        // message and leaves all view updates to the handler.
        timer.schedule(timerTask, 0, 1000);

        verificationCodeTv.setTextColor(ContextCompat.getColor(context, R.color.line_color));
        verificationCodeTv.setText(time + "s");

        sendVerificationCode(phoneNum);
    }

    /**
     * Turns two fixed character ranges of the layout's agreement text into yellow, underlined,
     * clickable spans; tapping either span shows a toast.
     */
    void setupAgreementLinks() {
        SpannableStringBuilder multipleClickable = new SpannableStringBuilder(agreementTv.getText().toString());
        ClickableSpan protocolClickable = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showToast("用户协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // 这句去掉下划线
            }
        };
        ClickableSpan safeSecretClickable = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showToast("保密协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // 这句去掉下划线
            }
        };
        ForegroundColorSpan protocolForeground = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.yellow));
        ForegroundColorSpan safeSecretForeground = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.yellow));
        // The ranges are end-exclusive, covering characters 12 to 15 and 17 to 20. They assume the
        // layout's agreement text is at least 21 characters long, because a shorter text makes
        // setSpan throw IndexOutOfBoundsException.
        multipleClickable.setSpan(protocolClickable, 12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        multipleClickable.setSpan(safeSecretClickable, 17, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        multipleClickable.setSpan(protocolForeground, 12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        multipleClickable.setSpan(safeSecretForeground, 17, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        multipleClickable.setSpan(new UnderlineSpan(), 12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        multipleClickable.setSpan(new UnderlineSpan(), 17, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementTv.setText(multipleClickable);
        //通常，我们为了使SpanableString中的clickablespan起作用，你需要手动调用TextView.setMovementMethod显式,如果你缺少了这步，你点击不会起作用。
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Checks, in this order, that the phone is present, the phone is well formed, the code is
     * present, the password is present and both passwords match. It stops at the first failure
     * with a toast. The invitation code may be empty, and the password is sent only in encoded
     * form.
     */
    void submitRegister() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        String phone = phoneEt.getText().toString();
        String verificationCode = verificationCodeEt.getText().toString();
        String setPassword = setPasswordEt.getText().toString();
        String aginSetPassword = aginSetPasswordEt.getText().toString();
        String invitationCode = invitationCodeEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号码不能为空");
            return;
        }
        //验证格式是否正确
        if (!PhoneValidator.isMobileNumber(phone)) {
            showToast("请填写正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(verificationCode)) {
            showToast("验证码不能为空");
            return;
        }
        if (TextUtils.isEmpty(setPassword)) {
            showToast("密码不能为空");
            return;
        }
        if (!aginSetPassword.equals(setPassword)) {
            showToast("密码不一致");
            return;
        }
        // On success with a non-null user, the user becomes the current UserSession, is saved as
        // JSON in preferences, and a RefreshCircleEvent is posted on the default EventBus. A null
        // result only dismisses the loading dialog.
        ApiService.register(context, phone, PasswordEncoder.encode(setPassword), verificationCode, invitationCode, new ResponseCallback<UserBean>() {
            @Override
            public void onSuccess(Object data, int requestId) {
                UserBean result = (UserBean) data;
                DialogManager.getInstance().dismissLoadingDialog(context);
                if (result != null) {
                    UserSession.setUser(result);
                    PreferenceUtil.saveUserInfo(getGson().toJson(result));
                    showToast("注册成功");
                    EventBus.getDefault().post(new RefreshCircleEvent());
                }
            }

            @Override
            public void onError(Exception e, int requestId) {
                // The error and failure callbacks both switch to the UI thread before dismissing
                // the dialog and showing a toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance().dismissLoadingDialog(context);
                        showToast("注册失败");
                    }
                });
            }

            @Override
            public void onFailure(String reason, int requestId) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance().dismissLoadingDialog(context);
                        showToast(reason);
                    }
                });
            }
        });
    }

    /**
     * Handles the scan result for request code 1001. The code extra must have the form
     * app:bc;action:user;value:X, and only then is X put into the invitation field. Traces:
     * app:bc;action:user;value:A7 fills in A7. app:bc;action:user has no third part, so the loop
     * ends and shows the failure toast. A third part of value: splits into a single element
     * because Java drops trailing empty strings, so it also fails.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (data == null || TextUtils.isEmpty(data.getStringExtra("code"))) {
                showToast("绑定失败！");
                return;
            }
            String[] codes = data.getStringExtra("code").split(";");
            if (codes == null) {
                showToast("绑定失败！");
                return;
            }
            for (int i = 0; i < codes.length; i++) {
                if (i == 0 && !codes[0].equals("app:bc")) {
                    showToast("绑定失败！");
                    return;
                } else if (i == 1 && !codes[1].equals("action:user")) {
                    showToast("绑定失败！");
                    return;
                } else if (i == 2 && codes[2].split(":").length == 2) {
                    String[] valuePair = codes[2].split(":");
                    // unbind sets this field to null, so the null check keeps a late result from
                    // dereferencing it.
                    if ("value".equals(valuePair[0]) && invitationCodeEt != null) {
                        invitationCodeEt.setText(valuePair[1]);
                        return;
                    } else {
                        showToast("绑定失败！");
                        return;
                    }
                }
            }
            showToast("绑定失败！");
        }
    }

    /**
     * Stops the countdown before the views are torn down by removing queued ticks and cancelling
     * both the timer and its task, so ticks stop updating verificationCodeTv.
     */
    @Override
    public void onDestroyView() {
        handler.removeMessages(1);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timer = null;
        }
        super.onDestroyView();
    }

    /**
     * The single entry point for the four bound clicks, chosen by view id. The next step case only
     * checks that the phone and code are filled in and that the phone is well formed, then swaps
     * the layouts; the code itself reaches the server only through submitRegister.
     */
    @OnClick({R.id.confirm_bt, R.id.next_step_bt, R.id.saoyisao_iv, R.id.verification_code_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.verification_code_tv:
                requestVerificationCode();
                break;
            case R.id.next_step_bt:
                String phoneNum = phoneEt.getText().toString();
                if (TextUtils.isEmpty(phoneNum)) {
                    showToast("手机号码不能为空");
                    return;
                }
                //验证格式是否正确
                if (!PhoneValidator.isMobileNumber(phoneNum)) {
                    showToast("请填写正确的手机号码");
                    return;
                }
                String verificationCode = verificationCodeEt.getText().toString();
                if (TextUtils.isEmpty(verificationCode)) {
                    showToast("验证码不能为空");
                    return;
                }
                registerStepOneLayout.setVisibility(View.GONE);
                registerTheSecondStepLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.confirm_bt:
                submitRegister();
                break;
            case R.id.saoyisao_iv:
                // The request code 1001 must match the check in onActivityResult.
                startActivityForResult(new Intent(context, ScanActivity.class), 1001);
                break;

            default:
                break;
        }
    }
}

/*
 * Resets a forgotten password in two steps: the user requests an SMS verification code for a phone
 * number, then submits the code with a new password typed twice. Clicks arrive in onViewClicked,
 * which hides the keyboard for the root view, starts the 60-second get-code countdown, or runs
 * resetPassword. The countdown runs on a Timer thread that only posts messages, and the handler
 * field applies them to the button on the thread that created it. onDestroy cancels the timer and
 * drops pending messages. The new password is passed through PasswordEncoder before
 * ApiService.resetPassword sends it.
 */
package com.selnevex.boceeducation.activitys;

import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.base.base.TitleBar;
import com.base.callback.RequestCallback;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.dialogs.DialogManager;
import com.selnevex.boceeducation.utils.ClickUtils;
import com.selnevex.boceeducation.utils.PasswordEncoder;
import com.selnevex.boceeducation.utils.PhoneValidator;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetThePasswordActivity extends MyBaseActivity {

    @Bind(R.id.title)
    TitleBar title;
    @Bind(R.id.phone_et)
    EditText phoneEt;
    @Bind(R.id.get_code_bt)
    Button getCodeBt;
    @Bind(R.id.code_et)
    EditText codeEt;
    @Bind(R.id.password_et)
    EditText passwordEt;
    @Bind(R.id.agin_password_et)
    EditText aginPasswordEt;
    @Bind(R.id.confirm_bt)
    Button confirmBt;
    @Bind(R.id.root_view)
    LinearLayout rootView;


    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_the_password;
    }

    @Override
    public void initView() {

        title.setTitle(getResources().getString(R.string.forget_the_password_title));
        title.setDividerColor(ContextCompat.getColor(this, R.color.base_color_3));
        title.setLeftImageResource(R.drawable.ic_back);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /***
     * 定时器处理声明
     */
    private Timer timer;
    private TimerTask timerTask;
    /***
     * 定时器总的时间
     */
    private int countdownSeconds = 60;

    /**
     * This Handler is created as an activity field and so uses the main looper, which lets
     * handleMessage touch views even though the messages come from the Timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Worked example: start sets 60 and the first tick fires at once, showing 59.
                // After 60 ticks the label reads 0, and the 61st tick takes the else branch, which
                // restores the button text, makes it clickable and cancels the timer.
                if (countdownSeconds > 0) {
                    countdownSeconds--;
                    getCodeBt.setTextColor(ContextCompat.getColor(context, R.color.line_color));
                    getCodeBt.setText(getResources().getString(R.string.count_down_text, countdownSeconds));
                } else {
                    getCodeBt.setTextColor(ContextCompat.getColor(context, R.color.yellow));
                    getCodeBt.setText(getResources().getString(R.string.get_code_text));
                    getCodeBt.setClickable(true);
                    if (timer != null) {
                        timer.cancel();
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    @OnClick({R.id.root_view, R.id.get_code_bt, R.id.confirm_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.root_view:

                // Tapping outside the inputs hides the soft keyboard.
                closeSoftInput(rootView);
                break;
            case R.id.get_code_bt:

                startCountdown();
                break;
            case R.id.confirm_bt:

                resetPassword();
                break;
        }
    }


    void startCountdown() {

        // Repeated taps that ClickUtils flags as a double click are ignored, so one tap starts one
        // countdown.
        if (ClickUtils.isDoubleClick()) {
            return;
        }

        String phone = phoneEt.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            showToast("手机号码不能为空");
            return;
        }

        if (!PhoneValidator.isMobileNumber(phone)) {
            showToast("请填写正确的手机号码");
            return;
        }

        // The button is made unclickable before the timer starts so a second countdown cannot
        // begin while one runs. Only the handler's else branch makes it clickable again.
        getCodeBt.setClickable(false);
        countdownSeconds = 60;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // With a delay of 0 and a period of 1000 ms, the timer posts one message now and then one
        // per second, each sent to the handler with what = 1.
        timer.schedule(timerTask, 0, 1000);
        getCodeBt.setTextColor(ContextCompat.getColor(context, R.color.line_color));
        getCodeBt.setText(getResources().getString(R.string.count_down_text, countdownSeconds));
        //发送验证码
        sendVerificationCode(phone);
    }


    /***
     * 发送验证码
     *
     * @param phone
     */
    void sendVerificationCode(String phone) {
        ApiService.getVerifyCode(context, phone, "3", new RequestCallback() {
            @Override
            public void onSuccess() {
                showToast("获取验证码成功！");
            }

            @Override
            public void onFailure(String error) {
                // The error text from the server is shown as a toast on the UI thread via
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(error);

                    }
                });
            }
        });
    }


    /***
     * 重置密码
     */
    void resetPassword() {
        if (ClickUtils.isDoubleClick()) {
            return;
        }

        String code = codeEt.getText().toString();
        String phone = phoneEt.getText().toString();
        String password = passwordEt.getText().toString();
        String againPassword = aginPasswordEt.getText().toString();

        // The checks run in this order and stop at the first failure, so only one toast is shown:
        // phone present, phone valid, code present, both passwords present, passwords equal.
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号码不能为空");
            return;
        }

        if (!PhoneValidator.isMobileNumber(phone)) {
            showToast("请填写正确的手机号码");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            showToast("验证码不能为空");
            return;
        }

        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(againPassword)) {
            showToast("密码不能为空");
            return;
        }


        if (!password.equals(againPassword)) {
            showToast("密码不一致！");
            return;
        }

        // The loading dialog stays up until one of the callbacks dismisses it, and on success the
        // screen also closes.
        DialogManager.getInstance().showLoadingDialog(context);
        ApiService.resetPassword(context, phone, PasswordEncoder.encode(password), code, new RequestCallback() {
            @Override
            public void onSuccess() {
                showToast("修改成功");
                DialogManager.getInstance().dismissLoadingDialog(context);
                finish();
            }

            @Override
            public void onFailure(String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        showToast(error);
                        DialogManager.getInstance().dismissLoadingDialog(context);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {

        // Removing pending what = 1 messages stops a tick queued before destruction from updating
        // the views of a finished activity.
        handler.removeMessages(1);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}

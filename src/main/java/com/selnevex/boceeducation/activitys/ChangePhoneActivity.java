/*
 * Lets the user replace their phone number. The get-code button validates the typed number, starts
 * a 60-second countdown and asks the server for a verification code; the confirm button validates
 * the number and code and submits the change. A Timer posts message 1 to countdownHandler once per
 * second. The handler, created on the main thread, decrements countdownSeconds and redraws the
 * button label until the count reaches zero, then re-enables the button and cancels the timer.
 * onDestroy removes pending messages and cancels the timer so that no tick updates the button
 * after the activity is gone.
 */
package com.selnevex.boceeducation.activitys;

import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.base.base.TitleBar;
import com.base.callback.SimpleCallback;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.utils.ClickUtils;
import com.selnevex.boceeducation.utils.PhoneValidator;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：修改手机号
 */
public class ChangePhoneActivity extends MyBaseActivity {
    @Bind(R.id.fake_status_bar)
    View fakeStatusBar;

    @Bind(R.id.title)
    TitleBar title;

    @Bind(R.id.phone_et)
    EditText phoneEt;

    @Bind(R.id.line)
    View line;

    @Bind(R.id.get_code_bt)
    TextView getCodeBt;

    @Bind(R.id.code_et)
    EditText codeEt;

    @Bind(R.id.confirm_bt)
    Button confirmBt;
    //倒计时的维度是毫秒，间隔是1000
    private TimerTask countDownTask;
    private Timer countDownTimer;
    /**
     * Seconds left on the get-code button; it is reset to 60 on every start and is changed only on
     * the main thread.
     */
    private int countdownSeconds = 60;
    private Handler countdownHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The first tick fires at delay 0 and shows 59; ticks at 0 through 59 seconds count
            // down to 0, and the tick at 60 seconds takes the else branch, so the button unlocks
            // about 60 seconds after the press.
            if (msg.what == 1) {
                if (countdownSeconds > 0) {
                    countdownSeconds--;
                    getCodeBt.setTextColor(ContextCompat.getColor(context, R.color.line_color));
                    getCodeBt.setText(getResources().getString(R.string.count_down_text, countdownSeconds));
                } else {
                    getCodeBt.setTextColor(ContextCompat.getColor(context, R.color.yellow));
                    getCodeBt.setText(getResources().getString(R.string.get_code_text));
                    getCodeBt.setClickable(true);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void initView() {
        title.setTitle(getResources().getString(R.string.change_the_phone_number_text));
        title.setDividerColor(ContextCompat.getColor(context, R.color.base_color_4));
        title.setLeftImageResource(R.drawable.ic_back);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    void startCountdown() {
        // Both phone checks return early with a toast, which leaves the button clickable and
        // starts no timer.
        if (!ClickUtils.isFastDoubleClick()) {
            String phone = phoneEt.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                showToast("手机号码不能为空");
                return;
            }
            if (!PhoneValidator.isMobileNumber(phone)) {
                showToast("请填写正确的手机号码");
                return;
            }
            //不让点击，避免重复点击
            getCodeBt.setClickable(false);
            countdownSeconds = 60;
            // A fresh Timer is made for each run; the button stays unclickable until the handler's
            // zero branch has cancelled the previous one.
            countDownTimer = new Timer();
            countDownTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask.run executes on the Timer's background thread, so it only posts a
                    // message and leaves every view update to the handler.
                    Message msg = new Message();
                    msg.what = 1;
                    countdownHandler.sendMessage(msg);
                }
            };
            countDownTimer.schedule(countDownTask, 0, 1000);
            getCodeBt.setTextColor(ContextCompat.getColor(context, R.color.line_color));
            getCodeBt.setText(getResources().getString(R.string.count_down_text, countdownSeconds));
            // The countdown runs whatever the request's outcome; a failure only shows the server's
            // message as a toast.
            sendVerificationCode(phone);
        }
    }

    void sendVerificationCode(String phone) {
        ApiService.getVerifyCode(context, phone, "5", new SimpleCallback() {
            @Override
            public void onFailure(final String content) {
                // Posting through runOnUiThread keeps the toast on the main thread, whichever
                // thread delivers the failure.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(content);
                    }
                });
            }

            @Override
            public void onSuccess() {
                showToast("获取验证码成功！");
            }
        });
    }

    /**
     * The phone is checked first for emptiness and then for format, then the code is checked for
     * emptiness only; the first check that fails shows its toast and nothing is sent.
     */
    void validateAndChangePhone() {
        if (!ClickUtils.isFastDoubleClick()) {
            String code = codeEt.getText().toString();
            String phone = phoneEt.getText().toString();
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
            changePhone(phone, code);
        }
    }

    void changePhone(String phone, final String code) {
        ApiService.changeTel(context, phone, code, new SimpleCallback() {
            @Override
            public void onFailure(final String content) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null server message is shown as an empty toast instead of being passed
                        // on.
                        showToast(content == null ? "" : content);
                    }
                });
            }

            @Override
            public void onSuccess() {
                // Only a successful change closes the screen; after a failure the entered values
                // stay in place.
                showToast("修改成功");
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Queued ticks are removed first so that an already posted message cannot update the
        // button; cancelling the timer then stops new ticks.
        countdownHandler.removeMessages(1);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (countDownTask != null) {
            countDownTask.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }


    @OnClick({R.id.get_code_bt, R.id.confirm_bt})
    public void onViewClicked(View view) {
        // Dispatches on the view id for both buttons bound to this method; any other id matches no
        // case and does nothing.
        switch (view.getId()) {
            case R.id.get_code_bt:
                startCountdown();
                break;
            case R.id.confirm_bt:
                validateAndChangePhone();
                break;
        }
    }


}

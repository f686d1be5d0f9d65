/*
 * Screen that checks a phone number and a verification code with the server, then opens
 * SetPaymentPasswordActivity. The get-code button validates the number, starts a 60-second
 * countdown and requests a code. The confirm button validates number and code, checks them
 * remotely and on success moves on and closes this screen. A Timer ticks every second on its own
 * thread and posts message 1 to handler, so countdown, the button text and its clickability change
 * only on the main thread. onDestroy stops the timer and drops queued messages.
 */
package com.selnevex.boceeducation.activitys;

import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.base.base.TitleBar;
import com.base.callback.SimpleCallback;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.dialogs.DialogManager;
import com.selnevex.boceeducation.utils.ClickUtils;
import com.selnevex.boceeducation.utils.PhoneValidator;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetThePaymentPasswordActivity extends MyBaseActivity {


    @Bind(R.id.fake_status_bar)
    View fakeStatusBar;
    @Bind(R.id.title)
    TitleBar title;
    @Bind(R.id.back_iv)
    ImageView backIv;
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
    @Bind(R.id.root_view)
    LinearLayout rootView;
    /**
     * Task and timer of the running countdown; both are replaced on each accepted get-code press
     * and cancelled in onDestroy.
     */
    private TimerTask timerTask;
    /**
     * Seconds left before the get-code button is usable again; startCountdown resets it to 60 and
     * only handler lowers it.
     */
    private int countdown = 60;
    private Timer timer;
    /**
     * Created on the main thread with no looper given, so handleMessage runs there even though the
     * timer sends from a background thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Example: startCountdown shows 60 and the first tick fires at once showing 59, so
                // 0 is shown after 60 ticks and the tick about a minute in takes the else branch.
                if (countdown > 0) {
                    countdown--;
                    getCodeBt.setTextColor(ContextCompat.getColor(context, R.color.line_color));
                    getCodeBt.setText(getResources().getString(R.string.count_down_text, countdown));
                } else {
                    getCodeBt.setTextColor(ContextCompat.getColor(context, R.color.yellow));
                    getCodeBt.setText(getResources().getString(R.string.get_code_text));
                    getCodeBt.setClickable(true);
                    // Cancelling ends the ticks; otherwise the else branch would rerun every
                    // second.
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
        return R.layout.activity_forget_the_payment_password;
    }

    @Override
    public void initView() {
        title.setTitle(getResources().getString(R.string.forget_the_pay_password_title));
        title.setDividerColor(ContextCompat.getColor(context, R.color.base_color_4));
    }


    @OnClick({R.id.back_iv, R.id.get_code_bt, R.id.confirm_bt, R.id.root_view})
    public void onViewClicked(View view) {
        // One handler serves all four bound views, chosen by the clicked view's id.
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.get_code_bt:
                startCountdown();
                break;
            case R.id.confirm_bt:
                submitReset();
                break;
            case R.id.root_view:
                closeSoftInput(rootView);
                break;
        }
    }


    void submitReset() {
        // When isFastClick returns true the press does nothing at all.
        if (!ClickUtils.isFastClick()) {
            String phone = phoneEt.getText().toString();
            String code = codeEt.getText().toString();
            // Checks run in order (empty phone, phone rejected by PhoneValidator, empty code) and
            // only the first failure is shown as a toast.
            if (TextUtils.isEmpty(phone)) {
                showToast("手机号码不能为空");
            } else if (!PhoneValidator.isMobileNumber(phone)) {
                showToast("请填写正确的手机号码");
            } else if (TextUtils.isEmpty(code)) {
                showToast("验证码不能为空");
            } else {
                // The loading dialog stays up until one of the two callbacks dismisses it.
                DialogManager.getInstance().showLoadingDialog(context);
                ApiService.checkVerifyCode(context, phone, code, new SimpleCallback() {
                    @Override
                    public void onSuccess() {
                        DialogManager.getInstance().dismissLoadingDialog(context);
                        // Passes the string "3" on unchanged; finish removes this screen so back
                        // does not return to it.
                        SetPaymentPasswordActivity.start(context, "3");
                        finish();
                    }

                    @Override
                    public void onFailure(final String message) {
                        // Dialog and toast are handled on the main thread whichever thread
                        // delivers the failure.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogManager.getInstance().dismissLoadingDialog(context);
                                showToast(message);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * 计时开始
     */
    void startCountdown() {
        if (!ClickUtils.isFastClick()) {
            String phone = phoneEt.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                showToast("手机号码不能为空");
            } else if (!PhoneValidator.isMobileNumber(phone)) {
                showToast("请填写正确的手机号码");
            } else {
                // Disabled before the timer starts, so taps during the countdown are ignored until
                // handler or a failed send enables the button again.
                getCodeBt.setClickable(false);
                countdown = 60;
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                };
                // Delay 0 and period 1000 ms: the first tick is posted immediately and one more
                // follows each second.
                timer.schedule(timerTask, 0, 1000);
                getCodeBt.setTextColor(ContextCompat.getColor(context, R.color.line_color));
                getCodeBt.setText(getResources().getString(R.string.count_down_text, countdown));
                //发送验证码
                sendVerificationCode(phone);
            }
        }
    }

    void sendVerificationCode(String phone) {
        // Requests a code for phone with the fixed type string "4"; the countdown is already
        // running when this is called.
        ApiService.getVerifyCode(context, phone, "4", new SimpleCallback() {
            @Override
            public void onSuccess() {
                showToast("获取验证码成功！");
            }

            @Override
            public void onFailure(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Guards against the bound field having already been cleared when the
                        // failure arrives.
                        if (getCodeBt != null) {
                            getCodeBt.setTextColor(ContextCompat.getColor(context, R.color.yellow));
                            getCodeBt.setText(getResources().getString(R.string.get_code_text));
                            getCodeBt.setClickable(true);
                        }
                        // Stopping the timer ends the countdown early so the user can ask again at
                        // once; countdown keeps its last value until the next startCountdown
                        // resets it.
                        if (timer != null) {
                            timer.cancel();
                        }
                        showToast(message);
                    }
                });
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Drops ticks already queued so handleMessage does not run after destruction.
        handler.removeMessages(1);
        if (timer != null) {
            // Stops further ticks; cancelling an already cancelled Timer has no effect, so the
            // earlier cancel in handler does no harm.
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

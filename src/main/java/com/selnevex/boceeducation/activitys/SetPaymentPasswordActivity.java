/*
 * Collects a six-digit payment password over several confirm presses. In mode "2" the old password
 * is checked first; after that, in every mode, the new password is typed and then typed again.
 * Three fields hold the state: entry follows the grid as the user types, oldChecked records a
 * passed old-password check, and newPassword holds the first entry until the second one matches
 * it. Passwords are encoded with PasswordEncoder before they are sent. Once a password is saved,
 * the cached user is marked and saved to preferences.
 */
package com.selnevex.boceeducation.activitys;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.base.base.TitleBar;
import com.base.callback.ResultCallback;
import com.jungly.gridpasswordview.GridPasswordView;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.UserSession;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.utils.PasswordEncoder;
import com.selnevex.boceeducation.utils.PreferenceUtil;

/**
 * The six-digit payment password: "1" sets the first one, "2" changes it after the old one is
 * checked, "3" sets a new one after the SMS check. The new one is typed twice.
 */
public class SetPaymentPasswordActivity extends MyBaseActivity implements View.OnClickListener, GridPasswordView.OnPasswordChangedListener {
    private TextView hintTv;
    private GridPasswordView passwordView;
    private String mode;
    /**
     * Starts empty, so a confirm press before any typing fails the length check instead of calling
     * length on null.
     */
    private String entry = "";
    /**
     * Null means the next valid entry is the first of the pair.
     */
    private String newPassword;
    private boolean oldChecked;

    public static void start(Context context, String mode) {
        context.startActivity(new Intent(context, SetPaymentPasswordActivity.class).putExtra("mode", mode));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_code;
    }

    @Override
    public void initView() {
        mode = getIntent().getStringExtra("mode");
        TitleBar title = (TitleBar) findViewById(R.id.title);
        title.setTitle(getString(R.string.payment_code_title));
        title.setDividerColor(ContextCompat.getColor(context, R.color.base_color_4));
        title.setLeftImageResource(R.drawable.ic_back);
        title.setLeftClickListener(this);
        hintTv = (TextView) findViewById(R.id.hint_tv);
        passwordView = (GridPasswordView) findViewById(R.id.gpv_normal);
        passwordView.setOnPasswordChangedListener(this);
        findViewById(R.id.confirm_bt).setOnClickListener(this);
        // Mode "2" starts by asking for the old password; every other mode goes straight to the
        // new one.
        hintTv.setText("2".equals(mode) ? R.string.pay_code_old_hint : R.string.pay_code_set_hint);
    }

    @Override
    public void onTextChanged(String psw) {
        entry = psw;
    }

    @Override
    public void onInputFinish(String psw) {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.confirm_bt) {
            finish();
            return;
        }
        if (entry.length() != 6) {
            showToast("请输入6位支付密码");
            return;
        }
        // The entry is copied before the grid is cleared, so the user types each next step into an
        // empty grid.
        String typed = entry;
        passwordView.setText("");
        if ("2".equals(mode) && !oldChecked) {
            checkOldPassword(typed);
        } else if (newPassword == null) {
            newPassword = typed;
            hintTv.setText(R.string.pay_code_again_hint);
        } else if (!newPassword.equals(typed)) {
            newPassword = null;
            hintTv.setText(R.string.pay_code_set_hint);
            showToast("两次密码不一致");
        } else {
            savePassword(PasswordEncoder.encode(typed));
        }
    }

    private void checkOldPassword(String typed) {
        ApiService.checkPayCode(context, PasswordEncoder.encode(typed), new ResultCallback() {
            @Override
            public void onSuccess() {
                // Only a server success sets this; on failure the user stays on the old-password
                // step and can try again.
                oldChecked = true;
                hintTv.setText(R.string.pay_code_set_hint);
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }

    private void savePassword(String code) {
        ResultCallback saved = new ResultCallback() {
            @Override
            public void onSuccess() {
                // The cached user is marked with pay "2" and written to preferences as JSON, so
                // the change outlasts a restart.
                UserSession.getUser().setPay("2");
                PreferenceUtil.saveUserInfo(getGson().toJson(UserSession.getUser()));
                showToast("设置成功");
                finish();
            }

            @Override
            public void onFailure(String msg) {
                // A failed save also resets the pair, so both entries must be typed again.
                newPassword = null;
                hintTv.setText(R.string.pay_code_set_hint);
                showToast(msg);
            }
        };
        // Only mode "1" calls setPayCode; "2", "3" and any other mode go through updatePayCode.
        if ("1".equals(mode)) {
            ApiService.setPayCode(context, code, saved);
        } else {
            ApiService.updatePayCode(context, code, saved);
        }
    }
}

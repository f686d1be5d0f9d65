/*
 * Shows two payment-password options. One row opens SetPaymentPasswordActivity through its static
 * start helper, and the other opens ForgetThePaymentPasswordActivity. The back arrow in the title
 * bar closes the screen.
 */
package com.selnevex.boceeducation.activitys;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.base.base.TitleBar;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.base.MyBaseActivity;

public class AlterPaymentPasswordActivity extends MyBaseActivity {

    @Bind(R.id.fake_status_bar)
    View fakeStatusBar;
    @Bind(R.id.title)
    TitleBar title;
    @Bind(R.id.change_payment_password_layout)
    LinearLayout changePaymentPasswordLayout;
    @Bind(R.id.forget_password_layout)
    LinearLayout forgetPasswordLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_payment_password;
    }

    @Override
    public void initView() {
        title.setTitle(getResources().getString(R.string.payment_code_title));
        title.setDividerColor(ContextCompat.getColor(context, R.color.base_color_4));
        title.setLeftImageResource(R.drawable.ic_back);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Dispatches on the clicked view's id; any other id falls through without action.
     */
    @OnClick({R.id.change_payment_password_layout, R.id.forget_password_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.change_payment_password_layout:
                // Goes through the target's start helper with the string "2", while the other row
                // uses the base openActivity call with only a class.
                SetPaymentPasswordActivity.start(context,"2");
                break;
            case R.id.forget_password_layout:
                openActivity(context, ForgetThePaymentPasswordActivity.class);
                break;
        }
    }
}

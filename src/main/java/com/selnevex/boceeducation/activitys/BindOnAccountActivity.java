/*
 * Shows how the account signs in and which of phone, wechat and qq are bound to it, and opens the
 * phone-change screen on request. initView only sets up the title bar. The data comes from
 * fetchBindInfo, which runs on every onResume. Its success callback picks the login icon, its size
 * and its label from the bean's type, and marks the wechat and qq rows bound or unbound from
 * openid and qq. It shows a masked phone number when tel has 11 characters. Clicks on the three
 * bound layouts reach onViewClicked, which acts only on the phone-change layout.
 */
package com.selnevex.boceeducation.activitys;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.base.base.TitleBar;
import com.base.callback.ResponseCallback;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.BindOnAccountBean;
import com.selnevex.boceeducation.utils.ClickUtils;

/**
 * 绑定账号
 */
public class BindOnAccountActivity extends MyBaseActivity {
    /**
     * These fields are filled by the generated ViewBinder during binding and reset to null when it
     * unbinds.
     */
    @Bind(R.id.fake_status_bar)
    View fakeStatusBar;
    @Bind(R.id.title)
    TitleBar title;
    @Bind(R.id.bind_phone_tv)
    TextView bindPhoneTv;
    @Bind(R.id.change_phone_layout)
    LinearLayout changePhoneLayout;
    @Bind(R.id.bind_wechat_tv)
    TextView bindWechatTv;
    @Bind(R.id.bind_wechat_layout)
    LinearLayout bindWechatLayout;
    @Bind(R.id.bind_qq_tv)
    TextView bindQqTv;
    @Bind(R.id.bind_qq_layout)
    LinearLayout bindQqLayout;
    @Bind(R.id.login_phone_code_tv)
    TextView loginPhoneCodeTv;
    @Bind(R.id.bind_phone_code_tv)
    TextView bindPhoneCodeTv;
    @Bind(R.id.login_mode_tv)
    TextView loginModeTv;
    @Bind(R.id.login_mode_iv)
    ImageView loginModeIv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_on_account;
    }

    @Override
    public void initView() {

        title.setTitle(getResources().getString(R.string.bind_on_account_title));
        title.setDividerColor(ContextCompat.getColor(context, R.color.base_color_4));
        title.setLeftImageResource(R.drawable.ic_back);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Fetching on every resume, not only at creation, shows fresh binding state after the user
        // comes back from ChangePhoneActivity.
        fetchBindInfo();
        super.onResume();

    }

    /**
     * 获取绑定信息
     */
    void fetchBindInfo() {
        ApiService.getBindingInfo(context, new ResponseCallback<BindOnAccountBean>() {
            @Override
            public void onError(Exception e, int code) {

                // Error and failure callbacks only post a toast through runOnUiThread, leaving the
                // views as they were.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("请稍后重试！");
                    }
                });
            }

            @Override
            public void onSuccess(Object data, int code) {

                BindOnAccountBean bindOnAccountBean = (BindOnAccountBean) data;

                if (bindOnAccountBean != null) {
                    // Types 1, 2 and 3 each pick a login icon, its size and its label. Any other
                    // type leaves those untouched but still runs the row updates below.
                    if (bindOnAccountBean.getType() == 1) {


                        // The cast requires loginModeIv to sit inside a LinearLayout. The width in
                        // dp differs per type (14, 24 or 18), while the height stays 20.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loginModeIv.getLayoutParams();
                        params.width = dpToPx(14);
                        params.height = dpToPx(20);
                        loginModeIv.setLayoutParams(params);


                        loadImage(context, R.drawable.ic_binding_phone, loginModeIv);
                        loginModeTv.setText(getString(R.string.phone_title_text));
                        // The length check guards the substrings: for tel 13812345678 the format
                        // receives 138 and 5678, the first three and last four characters.
                        if (bindOnAccountBean.getTel().length() == 11) {
                            loginPhoneCodeTv.setVisibility(View.VISIBLE);
                            bindPhoneCodeTv.setVisibility(View.VISIBLE);


                            loginPhoneCodeTv.setText(getResources().getString(R.string.phone_text, bindOnAccountBean.getTel().substring(0, 3), bindOnAccountBean.getTel().substring(7, 11)));


                            bindPhoneCodeTv.setText(getResources().getString(R.string.phone_text, bindOnAccountBean.getTel().substring(0, 3), bindOnAccountBean.getTel().substring(7, 11)));

                            bindPhoneTv.setText(getString(R.string.change_the_phone_number_text));
                        }


                    } else if (bindOnAccountBean.getType() == 2) {


                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loginModeIv.getLayoutParams();
                        params.width = dpToPx(24);
                        params.height = dpToPx(20);
                        loginModeIv.setLayoutParams(params);


                        loadImage(context, R.drawable.ic_binding_wechat, loginModeIv);


                        loginModeTv.setText(getString(R.string.wechat_text));

                        // Non-phone logins hide the number in the login row, while the bound-phone
                        // row is still decided below.
                        loginPhoneCodeTv.setVisibility(View.GONE);


                    } else if (bindOnAccountBean.getType() == 3) {

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loginModeIv.getLayoutParams();
                        params.width = dpToPx(18);
                        params.height = dpToPx(20);
                        loginModeIv.setLayoutParams(params);


                        loadImage(context, R.drawable.ic_binding_qq, loginModeIv);
                        loginModeTv.setText(getString(R.string.qq_text));
                        loginPhoneCodeTv.setVisibility(View.GONE);
                    }


                    // A non-empty openid counts as wechat bound, so the row shows bind_text and
                    // stops being clickable. An empty or null openid shows unbind_text and leaves
                    // the row tappable.
                    if (!TextUtils.isEmpty(bindOnAccountBean.getOpenid())) {
                        bindWechatTv.setText(getString(R.string.bind_text));
                        bindWechatLayout.setClickable(false);
                    } else {
                        bindWechatTv.setText(getString(R.string.unbind_text));
                        bindWechatLayout.setClickable(true);
                    }


                    // The qq row follows the same rule, keyed on the qq field.
                    if (!TextUtils.isEmpty(bindOnAccountBean.getQq())) {
                        bindQqTv.setText(getString(R.string.bind_text));
                        bindQqLayout.setClickable(false);
                    } else {
                        bindQqTv.setText(getString(R.string.unbind_text));
                        bindQqLayout.setClickable(true);
                    }

                    // This runs for every type after the type-specific block, so the bound-phone
                    // row and the phone button text follow tel. For type 1 it repeats what the
                    // block above already set.
                    if (bindOnAccountBean.getTel().length() == 11) {
                        bindPhoneCodeTv.setVisibility(View.VISIBLE);
                        bindPhoneCodeTv.setText(getResources().getString(R.string.phone_text, bindOnAccountBean.getTel().substring(0, 3), bindOnAccountBean.getTel().substring(7, 11)));

                        bindPhoneTv.setText(getString(R.string.change_the_phone_number_text));
                    } else {
                        bindPhoneCodeTv.setVisibility(View.GONE);
                        bindPhoneTv.setText(getString(R.string.unbind_text));
                    }

                }

            }

            @Override
            public void onFailure(final String message, int code) {

                // message is declared final so this Runnable can read it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(message);
                    }
                });



            }
        });
    }

    @OnClick({R.id.change_phone_layout, R.id.bind_wechat_layout,R.id.bind_qq_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.change_phone_layout:
                // A tap is ignored when ClickUtils.isFastClick() returns true; otherwise the
                // phone-change screen opens.
                if (!ClickUtils.isFastClick()) {


                    openActivity(context, ChangePhoneActivity.class);


                }
                // The wechat and qq layout ids have no case here, so their clicks do nothing in
                // this method.
                break;


        }
    }
}

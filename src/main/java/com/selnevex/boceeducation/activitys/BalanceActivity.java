/*
 * Shows the account balance and offers a top-up panel. initView builds a TopUpWayView, adds it to
 * the root frame and requests the user profile. The success callback fills the price text and
 * refreshes the cached session user. Tapping the balance row shows the panel, and the back key
 * hides an open panel instead of leaving the screen.
 */
package com.selnevex.boceeducation.activitys;

import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.base.base.TitleBar;
import com.base.callback.ResponseCallback;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.UserSession;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.PersonalInforMationBean;
import com.selnevex.boceeducation.utils.ClickUtils;
import com.selnevex.boceeducation.utils.PreferenceUtil;
import com.selnevex.boceeducation.views.TopUpWayView;

public class BalanceActivity extends MyBaseActivity {

    @Bind(R.id.title)
    TitleBar title;
    @Bind(R.id.price_tv)
    TextView priceTv;
    @Bind(R.id.balance_layout)
    LinearLayout balanceLayout;
    @Bind(R.id.root_view)
    FrameLayout rootView;
    /**
     * Created in initView. onViewClicked uses it without a null check, while onKeyDown checks for
     * null first.
     */
    private TopUpWayView topUpWayView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_balance;
    }

    @Override
    public void initView() {
        title.setTitle(getResources().getString(R.string.balance_title));
        title.setDividerColor(ContextCompat.getColor(context, R.color.base_color_4));
        title.setLeftImageResource(R.drawable.ic_back);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        topUpWayView = new TopUpWayView(context);
        // The panel lives inside the root frame for the whole screen; show and hide toggle it in
        // place rather than adding or removing it.
        rootView.addView(topUpWayView);
        loadBalance();
    }

    /**
     * 获取个人信息
     */
    void loadBalance() {
        ApiService.getUserContent(context, new ResponseCallback<PersonalInforMationBean>() {
            @Override
            public void onError(Exception e, int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("请求失败！");
                    }
                });
            }

            @Override
            public void onSuccess(Object data, int code) {
                PersonalInforMationBean bean = (PersonalInforMationBean) data;
                if (null != bean) {
                    // The amount is formatted with the shared decimal pattern and prefixed with
                    // the currency sign. The nickname and image url are copied into the session
                    // user, which is then serialized with Gson and saved, so the stored profile
                    // follows the server's latest values.
                    priceTv.setText("¥" + ClickUtils.getDecimalFormat().format(bean.getMoney()));
                    UserSession.getUser().setNickname(bean.getNickname());
                    UserSession.getUser().setImg_url(bean.getImg_url());
                    PreferenceUtil.saveUserInfo(getGson().toJson(UserSession.getUser()));
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(msg);
                    }
                });
            }
        });
    }

    @OnClick(R.id.balance_layout)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.balance_layout:
                topUpWayView.show();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open top-up panel and consumes the key by returning true. Otherwise the
        // default handling runs, which normally finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && topUpWayView != null && topUpWayView.isOpened()) {
            topUpWayView.hide();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}

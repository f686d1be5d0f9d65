/*
 * Drives a profile screen that shows either a login prompt or a header with avatar, identity label
 * and nickname, plus a row of entries that each open an activity. initView registers with EventBus
 * and starts in the logged-out state. onResume and two EventBus events then call
 * refreshLoginState, which redraws the header from UserSession. When a user is logged in,
 * refreshLoginState also calls loadPersonalInfo, which fetches the server profile, redraws the
 * header and writes the new values back into the session user and preferences. onDestroyView
 * unregisters from EventBus, and clicks arrive through the generated binder at onViewClicked.
 */
package com.selnevex.boceeducation.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.base.callback.ResponseCallback;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.activitys.AlreadyBoughtServiceActivity;
import com.selnevex.boceeducation.activitys.AlterPaymentPasswordActivity;
import com.selnevex.boceeducation.activitys.BalanceActivity;
import com.selnevex.boceeducation.activitys.DiscountCouponActivity;
import com.selnevex.boceeducation.activitys.DownloadActivity;
import com.selnevex.boceeducation.activitys.IntegralListActivity;
import com.selnevex.boceeducation.activitys.LoginActivity;
import com.selnevex.boceeducation.activitys.MessageActivity;
import com.selnevex.boceeducation.activitys.MyEarningsActivity;
import com.selnevex.boceeducation.activitys.PersonalInformationActivity;
import com.selnevex.boceeducation.activitys.SetPaymentPasswordActivity;
import com.selnevex.boceeducation.activitys.SettingActivity;
import com.selnevex.boceeducation.base.MyBaseFragment;
import com.selnevex.boceeducation.bean.PersonalInforMationBean;
import com.selnevex.boceeducation.bean.UserBean;
import com.selnevex.boceeducation.event.RefreshCircleEvent;
import com.selnevex.boceeducation.event.KeyObtainedEvent;
import com.selnevex.boceeducation.UserSession;
import com.selnevex.boceeducation.utils.MessageCountHelper;
import com.selnevex.boceeducation.utils.PreferenceUtil;
import com.selnevex.boceeducation.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonageFragment extends MyBaseFragment {
    /**
     * These fields are filled by PersonageFragment$$ViewBinder.bind and set back to null by its
     * unbind. They stay package-private so the binder can assign them.
     */
    @Bind(R.id.fake_status_bar)
    View fakeStatusBar;
    @Bind(R.id.login_tv)
    TextView loginTv;
    @Bind(R.id.avatar_iv)
    RoundedImageView avatarIv;
    @Bind(R.id.identity_tv)
    TextView identityTv;
    @Bind(R.id.nickname_tv)
    TextView nicknameTv;
    @Bind(R.id.login_layout)
    LinearLayout loginLayout;
    @Bind(R.id.login_out_layout)
    LinearLayout loginOutLayout;
    @Bind(R.id.background_iv)
    ImageView backgroundIv;
    @Bind(R.id.download_layout)
    LinearLayout downloadLayout;
    @Bind(R.id.already_bought_tv)
    LinearLayout alreadyBoughtTv;
    @Bind(R.id.earnings_layout)
    LinearLayout earningsLayout;
    @Bind(R.id.coupon_layout)
    LinearLayout couponLayout;
    @Bind(R.id.payment_code_tv)
    LinearLayout paymentCodeTv;
    @Bind(R.id.seting_layout)
    LinearLayout setingLayout;
    @Bind(R.id.meassage_iv)
    ImageView meassageIv;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_person;
    }

    @Override
    public void initView() {
        // This registration pairs with the unregister in onDestroyView. EventBus rejects a second
        // registration of the same subscriber, so initView must not run again before the view has
        // been destroyed.
        EventBus.getDefault().register(this);
        loadImage(context, R.drawable.bg_mine, backgroundIv);
        // Starts in the logged-out layout. refreshLoginState, run from onResume, then switches to
        // the logged-in layout if a user is logged in.
        loginLayout.setVisibility(View.GONE);
        loginOutLayout.setVisibility(View.VISIBLE);
    }

    public void refreshLoginState() {
        // Posts all view changes to the UI thread. That makes this public method safe to call from
        // a thread other than the main one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (UserSession.isLoggedIn()) {
                    loginLayout.setVisibility(View.VISIBLE);
                    loginOutLayout.setVisibility(View.GONE);
                    UserBean userBean = UserSession.getUser();
                    loadRoundedImage(context, "http://www.edu-service.example/Service/", userBean.getImg_url(), avatarIv);
                    identityTv.setVisibility(View.VISIBLE);
                    // Maps the session type to the label. For example, "2" shows teacher_text and
                    // "3" shows kindergarten_leader_text. Any other value, including null, sets
                    // patriarch_text but hides the label.
                    if ("2".equals(userBean.getType())) {
                        identityTv.setText(R.string.teacher_text);
                    } else if ("3".equals(userBean.getType())) {
                        identityTv.setText(R.string.kindergarten_leader_text);
                    } else {
                        identityTv.setText(R.string.patriarch_text);
                        identityTv.setVisibility(View.GONE);
                    }
                    nicknameTv.setText(userBean.getNickname());
                    // The header first shows the cached session values. The server values from
                    // loadPersonalInfo then overwrite them when the request succeeds.
                    loadPersonalInfo();
                } else {
                    loginLayout.setVisibility(View.GONE);
                    loginOutLayout.setVisibility(View.VISIBLE);
                    loadRoundedImage(context, "", "", avatarIv);
                }
                // Runs in both login states. For example, a count of 3 shows ic_message_white_red,
                // while a count of 0 shows ic_message_white.
                MessageCountHelper.observe(context, new MessageCountHelper.MessageCountListener() {
                    @Override
                    public void onCountChanged(int messageCount) {
                        if (messageCount > 0) {
                            loadImage(context, R.drawable.ic_message_white_red, meassageIv);
                        } else {
                            loadImage(context, R.drawable.ic_message_white, meassageIv);
                        }
                    }
                });
                // Rounds the avatar on every refresh, in both the logged-in and logged-out
                // branches.
                avatarIv.setOval(true);
            }
        });
    }

    /**
     * Requests the user's profile through ApiService.getUserContent. A non-null result updates the
     * avatar, nickname and label, then is copied into the session user. The session user is then
     * serialized with Gson and saved through PreferenceUtil, so later reads of the session see the
     * server values.
     */
    void loadPersonalInfo() {
        ApiService.getUserContent(context, new ResponseCallback<PersonalInforMationBean>() {
            @Override
            public void onSuccess(Object object, int id) {
                PersonalInforMationBean twoEntity = (PersonalInforMationBean) object;
                // If the response object is null, nothing is changed: neither the header, nor the
                // session, nor the preferences.
                if (twoEntity != null) {
                    loadRoundedImage(context, "http://www.edu-service.example/Service/", twoEntity.getImg_url(), avatarIv);
                    avatarIv.setOval(true);
                    nicknameTv.setText(twoEntity.getNickname());
                    // Prefixing the type with "" compares its string form, so a numeric type of 2
                    // matches "2". Unlike refreshLoginState, the final else here sets
                    // patriarch_text without changing the label's visibility.
                    if ("2".equals("" + twoEntity.getType())) {
                        identityTv.setText(R.string.teacher_text);
                    } else if ("3".equals("" + twoEntity.getType())) {
                        identityTv.setText(R.string.kindergarten_leader_text);
                    } else {
                        identityTv.setText(R.string.patriarch_text);
                    }

                    UserSession.getUser().setMoney(twoEntity.getMoney());
                    // Pay is stored as text, so a pay value of 1 becomes "1". That is the exact
                    // string the payment_code_tv branch of onViewClicked tests for.
                    UserSession.getUser().setPay(twoEntity.getPay() + "");
                    UserSession.getUser().setType(twoEntity.getType() + "");
                    UserSession.getUser().setTel(twoEntity.getTel());
                    UserSession.getUser().setNickname(twoEntity.getNickname());
                    UserSession.getUser().setImg_url(twoEntity.getImg_url());
                    // Saves only after every field above is set, so the stored JSON holds the
                    // whole updated user.
                    PreferenceUtil.saveUserInfo(getGson().toJson(UserSession.getUser()));
                }
            }

            @Override
            public void onError(Exception e, int id) {
                // An exception shows a fixed toast. onFailure instead shows the error text passed
                // back by the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("请求失败！");
                    }
                });
            }

            @Override
            public void onFailure(final String error, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(error);
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the superclass tears the view down. No further events can then reach
        // refreshLoginState for this view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Both event types only re-run refreshLoginState. ThreadMode.MAIN delivers them on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshCircleEvent event) {
        refreshLoginState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onMessageEvent(KeyObtainedEvent event) {
        refreshLoginState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the login state each time the fragment comes to the front. This picks up a
        // login, logout or profile change made on another screen, such as LoginActivity.
        refreshLoginState();
    }

    /**
     * login_tv opens LoginActivity with no guard at all. Every other id first returns if
     * ClickUtils.isFastClick reports true, then returns if UserSession.checkLogin(context) is
     * false, and only then opens its target.
     */
    @OnClick({R.id.login_tv, R.id.avatar_iv, R.id.identity_tv, R.id.nickname_tv, R.id.download_layout, R.id.already_bought_tv, R.id.earnings_layout, R.id.coupon_layout, R.id.payment_code_tv, R.id.seting_layout, R.id.meassage_iv, R.id.balance_layout,R.id.integral_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_tv:
                openActivity(context, LoginActivity.class);
                break;
            case R.id.avatar_iv:
            // Tapping the avatar, the identity label or the nickname all open the same
            // PersonalInformationActivity.
            case R.id.identity_tv:
            case R.id.nickname_tv:
                if (ClickUtils.isFastClick())
                    return;
                if (!UserSession.checkLogin(context)) {
                    return;
                }
                openActivity(context, PersonalInformationActivity.class);

                break;
            case R.id.download_layout:
                if (ClickUtils.isFastClick())
                    return;
                if (!UserSession.checkLogin(context)) {
                    return;
                }

                openActivity(context, DownloadActivity.class);
                break;
            case R.id.already_bought_tv:
                if (ClickUtils.isFastClick())
                    return;
                if (!UserSession.checkLogin(context)) {
                    return;
                }

                openActivity(context, AlreadyBoughtServiceActivity.class);
                break;
            case R.id.earnings_layout:
                if (ClickUtils.isFastClick())
                    return;
                if (!UserSession.checkLogin(context)) {
                    return;
                }
                openActivity(context, MyEarningsActivity.class);
                break;
            case R.id.coupon_layout:
                if (ClickUtils.isFastClick())
                    return;
                if (!UserSession.checkLogin(context)) {
                    return;
                }
                DiscountCouponActivity.start(context, false, 0L);
                break;
            case R.id.payment_code_tv:
                if (ClickUtils.isFastClick())
                    return;
                if (!UserSession.checkLogin(context)) {
                    return;
                }
                // Returns if no session user is available, because the next line reads that user's
                // pay value.
                if (UserSession.getUser() == null)
                    return;
                // A pay value of exactly "1" opens SetPaymentPasswordActivity with "1". Any other
                // value, including null, opens AlterPaymentPasswordActivity.
                if ("1".equals(UserSession.getUser().getPay())) {

                    SetPaymentPasswordActivity.start(context, "1");
                } else {
                    openActivity(context, AlterPaymentPasswordActivity.class);
                }
                break;
            case R.id.seting_layout:
                if (ClickUtils.isFastClick())
                    return;
                if (!UserSession.checkLogin(context)) {
                    return;
                }
                openActivity(context, SettingActivity.class);
                break;
            case R.id.meassage_iv:
                if (ClickUtils.isFastClick())
                    return;
                if (!UserSession.checkLogin(context)) {
                    return;
                }
                // Only this branch passes getActivity() instead of context to openActivity.
                openActivity(getActivity(), MessageActivity.class);
                break;
            case R.id.balance_layout:
                if (ClickUtils.isFastClick())
                    return;
                if (!UserSession.checkLogin(context)) {
                    return;
                }
                openActivity(context, BalanceActivity.class);
                break;
            case R.id.integral_layout:
                if (ClickUtils.isFastClick())
                    return;
                if (!UserSession.checkLogin(context)) {
                    return;
                }
                openActivity(context, IntegralListActivity.class);
                break;
        }
    }
}

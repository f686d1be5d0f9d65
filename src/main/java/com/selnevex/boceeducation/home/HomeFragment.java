/*
 * Home screen fragment: a title bar with a scan button and a pull-to-refresh list headed by a
 * HomeHeadView, filled page by page with hot services from ApiService. The private loadState field
 * is shared by the list's refresh and load-more callbacks, loadHotServices and finishLoading. A
 * gesture starts only from DEFAULT and marks REFRESH or LOADING, and the network reply reads that
 * mark to replace or append items before resetting it to DEFAULT. refresh() runs on onResume and
 * on three EventBus events. A scan result arriving in onActivityResult is parsed and submitted as
 * a referrer invitation.
 */
package com.selnevex.boceeducation.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.base.base.TitleBar;
import com.base.callback.ResponseCallback;
import com.base.callback.SimpleCallback;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.ConstantManager;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.UserSession;
import com.selnevex.boceeducation.activitys.MessageActivity;
import com.selnevex.boceeducation.activitys.ScanActivity;
import com.selnevex.boceeducation.adapter.HomeHotServicesAdapter;
import com.selnevex.boceeducation.base.MyBaseFragment;
import com.selnevex.boceeducation.bean.HomeHotServicesBean;
import com.selnevex.boceeducation.event.KeyObtainedEvent;
import com.selnevex.boceeducation.event.RefreshCircleEvent;
import com.selnevex.boceeducation.event.RefreshEvent;
import com.selnevex.boceeducation.utils.ClickUtils;
import com.selnevex.boceeducation.utils.MessageCountHelper;
import com.selnevex.boceeducation.views.HomeHeadView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends MyBaseFragment {


    @Bind(R.id.title)
    TitleBar title;
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    @Bind(R.id.fake_status_bar)
    View fakeStatusBar;
    @Bind(R.id.meassage_iv)
    ImageView meassageIv;

    HomeHotServicesAdapter adapter;
    /**
     * Holds an ordinal of ConstantManager.LoadData rather than the enum, so every check compares
     * against .ordinal() values. It starts at DEFAULT so the first gesture is accepted.
     */
    private int loadState = ConstantManager.LoadData.DEFAULT.ordinal();
    HomeHeadView headView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }


    /**
     * Submits the invitation value taken from a scanned code. The failure path shows its toast
     * through runOnUiThread, while the success path calls showToast directly.
     */
    void bindReferrer(String invitation) {
        ApiService.submitInvitation(context, invitation, new SimpleCallback() {
            @Override
            public void onSuccess() {
                showToast("绑定推介人成功！");
            }

            @Override
            public void onFailure(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(message);
                    }
                });

            }
        });
    }

    @Override
    public void initView() {

        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers below fire
        // only while the view exists.
        EventBus.getDefault().register(this);

        title.setTitle(getResources().getString(R.string.app_name));
        title.setDividerColor(ContextCompat.getColor(getActivity(), R.color.base_color_4));
        title.setLeftImageResource(R.drawable.ic_sao);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rapid repeat tap returns early, so one tap starts one scan screen. 1002 is the
                // request code that onActivityResult matches.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(context, ScanActivity.class);
                startActivityForResult(intent, 1002);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // 设置下拉刷新动画
        mRecyclerView.setRefreshProgressStyle(19);
        // 设置加载更多的动画
        mRecyclerView.setLoadingMoreProgressStyle(7);
        headView = new HomeHeadView(getActivity());
        mRecyclerView.addHeaderView(headView);

        // Both callbacks start work only from DEFAULT. If a load is already marked, they end the
        // new indicator at once, so a second gesture cannot start a parallel request or leave a
        // spinner running.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (loadState == ConstantManager.LoadData.DEFAULT.ordinal()) {
                    loadState = ConstantManager.LoadData.REFRESH.ordinal();
                    loadData();
                    if (headView != null) {
                        headView.refreshData();
                    }
                } else {
                    mRecyclerView.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
                if (loadState == ConstantManager.LoadData.DEFAULT.ordinal()) {
                    loadState = ConstantManager.LoadData.LOADING.ordinal();
                    loadHotServices();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
            }
        });

        adapter = new HomeHotServicesAdapter(context);

        mRecyclerView.setAdapter(adapter);
    }


    /**
     * Computes the start offset. It is 0 for a refresh or first load; when loadState is LOADING it
     * is the current item count, so with 20 items shown the request asks from "20". Callers must
     * set LOADING before calling to page forward.
     */
    synchronized void loadHotServices() {

        int start = 0;
        if (ConstantManager.LoadData.LOADING.ordinal() == loadState) {
            start = adapter.getItems().size();
        }
        ApiService.getHotServiceList(context, start + "", new ResponseCallback<HomeHotServicesBean>() {
            @Override
            public void onSuccess(Object object, int responseCode) {
                HomeHotServicesBean result = (HomeHotServicesBean) object;
                // The view can be destroyed before the reply arrives. onDestroyView nulls
                // mRecyclerView, so nothing is touched in that case.
                if (mRecyclerView == null) {
                    return;
                }
                // Must run before loadState is reset, because finishLoading reads loadState to
                // pick which indicator to stop.
                finishLoading();
                // An empty reply keeps the current items and only unlocks further gestures.
                if (result == null || result.getInfo() == null) {
                    loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                    return;
                }

                // fewer items than a full page: nothing more to load
                if (result.getInfo().size() < ConstantManager.getInstance().pageSize) {
                    // Both branches apply items the same way. REFRESH and DEFAULT replace the
                    // list; refresh() from onResume never sets REFRESH, so it lands in DEFAULT.
                    // LOADING appends. Only the no-more flag differs: with a pageSize of 10, a
                    // 7-item reply turns load-more off and a 10-item reply keeps it on.
                    if (loadState == ConstantManager.LoadData.REFRESH.ordinal()) {
                        adapter.setData((ArrayList) result.getInfo());
                    } else if (loadState == ConstantManager.LoadData.LOADING.ordinal()) {
                        // Appends into the adapter's own list and redraws the whole set.
                        adapter.getItems().addAll(result.getInfo());
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.setData((ArrayList) result.getInfo());
                    }
                    loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                    mRecyclerView.setNoMore(true);
                } else {
                    if (loadState == ConstantManager.LoadData.REFRESH.ordinal()) {
                        adapter.setData((ArrayList) result.getInfo());
                    } else if (loadState == ConstantManager.LoadData.LOADING.ordinal()) {
                        adapter.getItems().addAll(result.getInfo());
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.setData((ArrayList) result.getInfo());
                    }
                    loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                    mRecyclerView.setNoMore(false);
                }

            }

            // Error and failure both turn load-more off. Only a later full-page successful reply
            // turns it back on through setNoMore(false).
            @Override
            public void onError(Exception e, int responseCode) {
                if (mRecyclerView == null) {
                    return;
                }
                finishLoading();
                loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                mRecyclerView.setNoMore(true);
            }

            @Override
            public void onFailure(final String message, int responseCode) {
                // Unlike onSuccess and onError, this path moves to the UI thread before touching
                // views and showing the message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecyclerView == null) {
                            return;
                        }
                        finishLoading();
                        showToast(message);
                        loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                        mRecyclerView.setNoMore(true);
                    }
                });

            }
        });
    }


    /**
     * Stops whichever indicator matches the current loadState; in DEFAULT neither is stopped. The
     * focus move to the title bar and the list invalidate happen in every case.
     */
    synchronized void finishLoading() {
        if (loadState == ConstantManager.LoadData.LOADING.ordinal()) {
            mRecyclerView.loadMoreComplete();
        } else if (loadState == ConstantManager.LoadData.REFRESH.ordinal()) {
            mRecyclerView.refreshComplete();
        }
        title.requestFocus();
        mRecyclerView.invalidate();
    }


    /**
     * Starts header playback, reloads the list using the current loadState, and observes the
     * unread count. A count above zero loads ic_message_black_red into the icon, and zero or less
     * loads ic_message_black.
     */
    void loadData() {
        if (headView != null) {
            headView.startPlay();
        }
        loadHotServices();
        MessageCountHelper.observe(context, new MessageCountHelper.MessageCountListener() {
            @Override
            public void onCountChanged(int count) {
                if (count > 0)
                    loadImage(context, R.drawable.ic_message_black_red, meassageIv);
                else
                    loadImage(context, R.drawable.ic_message_black, meassageIv);
            }
        });
    }

    /**
     * Does not touch loadState, so when called while DEFAULT the list request uses offset 0 and
     * the reply replaces the items.
     */
    public void refresh() {
        if (headView != null) {
            headView.refreshData();
        }
        loadData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // The code is split on ';' and must read "app:bc", then "action:user", then
        // "value:<invitation>". For example, "app:bc;action:user;value:ABC" binds ABC. A wrong
        // first or second part, a wrong third key, or fewer than three parts ends in the failure
        // toast.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {

            if (data == null || TextUtils.isEmpty(data.getStringExtra("code"))) {
                showToast("绑定失败！");
                return;
            }
            String result = data.getStringExtra("code");
            String codes[] = result.split(";");
            if (codes == null) {
                showToast("绑定失败！");
                return;
            }
            for (int i = 0; i < codes.length; i++) {

                if (i == 0) {
                    if (!codes[0].equals("app:bc")) {
                        showToast("绑定失败！");
                        return;
                    }

                } else if (i == 1) {
                    if (!codes[1].equals("action:user")) {
                        showToast("绑定失败！");
                        return;
                    }
                } else if (i == 2 && codes[2].split(":").length == 2) {

                    String[] valuePair = codes[2].split(":");
                    if ("value".equals(valuePair[0])) {
                        bindReferrer(valuePair[1]);
                    } else {
                        showToast("绑定失败！");
                    }
                    return;
                }
            }
            showToast("绑定失败！");

        }


    }

    @Override
    public void onDestroyView() {
        // Tears down the list and nulls the field. The pending network callbacks test
        // mRecyclerView for null and stop there.
        if (mRecyclerView != null) {
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onMessageEvent(RefreshEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshCircleEvent event) {
        refresh();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onMessageEvent(KeyObtainedEvent event) {
        refresh();
    }

    /**
     * Reloads header, list and message icon on every resume. The header playback started here is
     * stopped in onStop.
     */
    @Override
    public void onResume() {
        refresh();
        if (headView != null) {
            headView.startPlay();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        if (headView != null) {
            headView.stopPlay();
        }
        super.onStop();
    }

    /**
     * Opens the message list only for a logged-in user; otherwise the tap does nothing.
     */
    @OnClick({R.id.meassage_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.meassage_iv:
                //判断是否登录
                if (UserSession.isLoggedIn())
                    openActivity(getActivity(), MessageActivity.class);
                break;
        }
    }
}

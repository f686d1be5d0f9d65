/*
 * Circle screen fragment: a two-column grid of topics under a HomeCircleHeaderView, with
 * pull-to-refresh and load-more turned off, so content changes only through refresh(). For a
 * logged-in user, refresh() reloads the header, the topic list and the unread-message icon.
 * Otherwise it posts a NeedLoginEvent unless ClickUtils.isFastRepeat() returns true. It is
 * triggered by the first onResume and by three EventBus events, registered in initView and
 * unregistered in onDestroyView.
 */
package com.selnevex.boceeducation.home;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.base.widget.GridSpacingDecoration;
import com.base.base.TitleBar;
import com.base.callback.ResponseCallback;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.UserSession;
import com.selnevex.boceeducation.activitys.MessageActivity;
import com.selnevex.boceeducation.adapter.CircleAdapter;
import com.selnevex.boceeducation.base.MyBaseFragment;
import com.selnevex.boceeducation.bean.MyCircleBean;
import com.selnevex.boceeducation.bean.RefreshHomeCircleBean;
import com.selnevex.boceeducation.event.NeedLoginEvent;
import com.selnevex.boceeducation.event.KeyObtainedEvent;
import com.selnevex.boceeducation.event.RefreshCircleEvent;
import com.selnevex.boceeducation.utils.ClickUtils;
import com.selnevex.boceeducation.utils.MessageCountHelper;
import com.selnevex.boceeducation.views.HomeCircleHeaderView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCircleFragment extends MyBaseFragment {


    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerview;
    @Bind(R.id.meassage_iv)
    ImageView meassageIv;
    @Bind(R.id.title)
    TitleBar title;

    CircleAdapter adapter;
    HomeCircleHeaderView headerView;
    /**
     * Only the first onResume reacts; later resumes rely on the event handlers to refresh.
     */
    private boolean firstResume = true;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_circle;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        title.setTitle(this.getString(R.string.home_circle_title));
        title.setDividerColor(ContextCompat.getColor(getActivity(), R.color.base_color_4));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerview.setLayoutManager(gridLayoutManager);
        adapter = new CircleAdapter(context);
        headerView = new HomeCircleHeaderView(context);
        mRecyclerview.addHeaderView(headerView);
        mRecyclerview.addItemDecoration(new GridSpacingDecoration(context, 0, 2, ContextCompat.getColor(getActivity(), R.color.base_color_4)));
        // With both gestures off, the grid shows whatever the last loadCircles reply set.
        mRecyclerview.setPullRefreshEnabled(false);
        mRecyclerview.setLoadingMoreEnabled(false);
        mRecyclerview.setAdapter(adapter);

    }


    /**
     * Requests the topic list with fixed arguments and replaces the adapter's items. A null result
     * or null info leaves the grid unchanged, and error or failure only shows a toast on the UI
     * thread.
     */
    void loadCircles() {
        ApiService.getTopicList(context, "2", "", "", "", new ResponseCallback<MyCircleBean>() {
            @Override
            public void onSuccess(Object object, int responseCode) {
                MyCircleBean result = (MyCircleBean) object;
                if (result == null || result.getInfo() == null) {
                    return;
                }
                adapter.setData((ArrayList) result.getInfo());
            }

            @Override
            public void onError(Exception e, int responseCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("获取失败！");
                    }
                });

            }

            @Override
            public void onFailure(final String message, int responseCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(message);
                    }
                });


            }
        });

    }


    /**
     * Reloads the circle list first, then observes the unread count. A count above zero loads
     * ic_message_black_red into the icon, and zero or less loads ic_message_black.
     */
    void refreshMessageIcon() {
        loadCircles();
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

    public void refresh() {
        if (UserSession.isLoggedIn()) {
            if (headerView != null) {
                headerView.refreshData();
            }
            refreshMessageIcon();
        } else if (!ClickUtils.isFastRepeat()) {
            EventBus.getDefault().post(new NeedLoginEvent());

        }
    }


    @Override
    public void onDestroyView() {
        if (mRecyclerview != null) {
            mRecyclerview.destroy();
            mRecyclerview = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshHomeCircleBean event) {
        if (UserSession.isLoggedIn())
            refresh();
    }

    /**
     * Unlike the other two handlers, this one has no login check, so a logged-out user reaching it
     * goes down refresh()'s NeedLoginEvent path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshCircleEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onMessageEvent(KeyObtainedEvent event) {
        if (UserSession.isLoggedIn())
            refresh();
    }

    @Override
    public void onResume() {
        // If the login prompt is skipped because isFastRepeat() returns true, the early return
        // leaves firstResume true, so the next resume tries again. Every other path clears it.
        if (firstResume) {
            if (UserSession.isLoggedIn()) {
                refresh();
            } else {
                if (ClickUtils.isFastRepeat()) {
                    super.onResume();
                    return;
                }
                EventBus.getDefault().post(new NeedLoginEvent());
            }
            firstResume = false;
        }
        super.onResume();
    }

    /**
     * Opens the message list on any tap; no login check is made here.
     */
    @OnClick({R.id.meassage_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.meassage_iv:
                openActivity(getActivity(), MessageActivity.class);
                break;
        }
    }
}

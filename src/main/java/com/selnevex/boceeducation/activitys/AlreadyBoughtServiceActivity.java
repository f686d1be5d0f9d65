/*
 * Shows the user's purchased-service orders in a list that supports pull-to-refresh and load-more.
 * A single int, loadState, holds an ordinal of ConstantManager.LoadData and gates the list
 * gestures: the refresh and load-more listeners start loadOrders only when it is DEFAULT, and each
 * server callback stops the matching spinner and sets it back to DEFAULT. loadOrders sends an
 * offset, which is 0 or the number of orders already shown, and then either replaces the adapter's
 * list or appends to it. The list also reloads on every onResume and on every MessageEvent posted
 * over EventBus, which initView registers for and onDestroy unregisters.
 */
package com.selnevex.boceeducation.activitys;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;

import com.base.base.TitleBar;
import com.base.callback.ResponseCallback;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.ConstantManager;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.adapter.BoughtServiceAdapter;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.OrderBean;
import com.selnevex.boceeducation.event.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlreadyBoughtServiceActivity extends MyBaseActivity {

    @Bind(R.id.title)
    TitleBar title;
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerview;
    private BoughtServiceAdapter adapter;
    /**
     * Stores the ordinal rather than the enum. DEFAULT means no listener-started request is
     * pending; REFRESH or LOADING means one is in flight and names which spinner must be stopped.
     */
    private int loadState = ConstantManager.LoadData.DEFAULT.ordinal();

    @Override
    public int getLayoutId() {
        return R.layout.activity_already_bought_service;
    }

    @Override
    public void initView() {
        // Pairs with the unregister in onDestroy; without this registration onMessageEvent never
        // fires.
        EventBus.getDefault().register(this);
        title.setTitle(getResources().getString(R.string.already_bought_service_title));
        title.setDividerColor(ContextCompat.getColor(context, R.color.base_color_4));
        title.setLeftImageResource(R.drawable.ic_back);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(manager);
        mRecyclerview.setRefreshProgressStyle(19);
        mRecyclerview.setLoadingMoreProgressStyle(7);
        mRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull while a request is pending only stops the spinner. This keeps two
                // listener-started requests from overlapping, and the phase set by the first one
                // is not overwritten.
                if (loadState == ConstantManager.LoadData.DEFAULT.ordinal()) {
                    loadState = ConstantManager.LoadData.REFRESH.ordinal();
                    loadOrders();
                } else {
                    mRecyclerview.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
                // Same guard as onRefresh. loadMoreComplete hides the footer spinner the list
                // showed for this gesture.
                if (loadState == ConstantManager.LoadData.DEFAULT.ordinal()) {
                    loadState = ConstantManager.LoadData.LOADING.ordinal();
                    loadOrders();
                } else {
                    mRecyclerview.loadMoreComplete();
                }
            }
        });
        adapter = new BoughtServiceAdapter(context);
        mRecyclerview.setAdapter(adapter);
    }

    /**
     * Fetches one page of orders. The offset is the adapter's current count only in the LOADING
     * phase. For example, with 20 orders shown, load more sends "20", while a refresh, or a reload
     * from onResume in DEFAULT, sends "0".
     */
    void loadOrders() {
        int id = 0;
        if (ConstantManager.LoadData.LOADING.ordinal() == loadState) {
            id = adapter.getOrders().size();
        }
        ApiService.getOrderList(context, id + "", new ResponseCallback<OrderBean>() {
            @Override
            public void onError(Exception e, int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The field is nulled in onDestroy, so a response that arrives after the
                        // screen has closed is dropped here.
                        if (null != mRecyclerview) {
                            // finishRefresh must run before loadState is reset, because it reads
                            // the phase to decide which spinner to stop.
                            finishRefresh();
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            // An error also marks the list as having no more pages, which turns
                            // load-more off until a later full page turns it back on.
                            mRecyclerview.setNoMore(true);
                            showToast("加载失败！");
                        }
                    }
                });
            }

            @Override
            public void onSuccess(Object data, int code) {
                OrderBean bean = (OrderBean) data;
                if (null != mRecyclerview) {
                    finishRefresh();
                    // A missing body or order list leaves the shown items untouched and only
                    // returns the phase to DEFAULT.
                    if (null == bean || null == bean.getInfo()) {
                        loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                        return;
                    }
                    // fewer than 10 items means there is nothing more to load
                    if (bean.getInfo().size() < ConstantManager.getInstance().pageSize) {
                        // A page shorter than pageSize is treated as the last page. The list is
                        // replaced for REFRESH or DEFAULT and appended to for LOADING, then
                        // setNoMore(true) stops further load-more.
                        if (loadState == ConstantManager.LoadData.REFRESH.ordinal()) {
                            adapter.setOrders((ArrayList) bean.getInfo());
                        } else if (loadState == ConstantManager.LoadData.LOADING.ordinal()) {
                            // Appending changes the adapter's own list in place, so
                            // notifyDataSetChanged is needed to redraw the rows.
                            adapter.getOrders().addAll(bean.getInfo());
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.setOrders((ArrayList) bean.getInfo());
                        }
                        loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                        mRecyclerview.setNoMore(true);
                    } else {
                        // A full page keeps load-more enabled. These branches mirror the
                        // short-page case and differ only in the flag passed to setNoMore.
                        if (loadState == ConstantManager.LoadData.REFRESH.ordinal()) {
                            adapter.setOrders((ArrayList) bean.getInfo());
                        } else if (loadState == ConstantManager.LoadData.LOADING.ordinal()) {
                            adapter.getOrders().addAll(bean.getInfo());
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.setOrders((ArrayList) bean.getInfo());
                        }
                        loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                        mRecyclerview.setNoMore(false);
                    }
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mRecyclerview) {
                            finishRefresh();
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            mRecyclerview.setNoMore(true);
                            showToast(msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Stops the indicator that belongs to the current phase. In DEFAULT, such as a reload from
     * onResume, neither spinner is stopped and only invalidate runs.
     */
    void finishRefresh() {
        if (loadState == ConstantManager.LoadData.LOADING.ordinal()) {
            mRecyclerview.loadMoreComplete();
        } else if (loadState == ConstantManager.LoadData.REFRESH.ordinal()) {
            mRecyclerview.refreshComplete();
        }
        mRecyclerview.invalidate();
    }

    @Override
    protected void onDestroy() {
        // The list is destroyed once and its field nulled, so callbacks still pending see null and
        // skip their view updates.
        if (null != mRecyclerview) {
            mRecyclerview.destroy();
            mRecyclerview = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread. Any MessageEvent triggers a reload without changing loadState, so
     * in the DEFAULT phase page "0" is fetched and replaces the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        loadOrders();
    }

    @Override
    protected void onResume() {
        // Reloads the list each time the screen comes to the foreground, including the first time
        // it is shown.
        loadOrders();
        super.onResume();
    }
}

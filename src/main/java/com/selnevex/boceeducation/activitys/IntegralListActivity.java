/*
 * Shows the user's points history in a paged XRecyclerView under a header that holds a background
 * image and the points total, with a transparent title bar that turns opaque as the list scrolls.
 * initView sets up the bar, header and listeners, then fires the first list and total requests.
 * The list request, its callbacks and finishLoading share loadState, a LoadData ordinal where
 * DEFAULT means idle, and a new load starts only from DEFAULT. Each callback closes the widget's
 * indicator for the current state before resetting to DEFAULT, and onDestroy nulls the list so
 * late callbacks skip their UI work.
 */
package com.selnevex.boceeducation.activitys;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.base.base.TitleBar;
import com.base.callback.ResponseCallback;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.ConstantManager;
import com.selnevex.boceeducation.ConstantManager.LoadData;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.adapter.IntegralListAdapter;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.IntegralListBean;
import com.selnevex.boceeducation.bean.SumBean;

import java.util.ArrayList;

/**
 * 积分明细
 */

public class IntegralListActivity extends MyBaseActivity {
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerview;
    @Bind(R.id.title)
    TitleBar title;
    @Bind(R.id.fake_status_bar)
    View fakeStatusBar;

    private ImageView backgroundIv;
    private TextView integralTv;

    /**
     * Starts idle, so the first load from initView replaces the adapter data and finishLoading
     * closes no indicator.
     */
    private int loadState = LoadData.DEFAULT.ordinal();
    private IntegralListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_list;
    }

    @Override
    public void initView() {
        title.setLeftBackgroundResource(0);
        title.setTitle(getResources().getString(R.string.integral_title));
        title.setTitleColor(ContextCompat.getColor(context, R.color.white));
        title.setLeftImageResource(R.drawable.ic_arrowleft_white);
        // The bar starts fully transparent so the header image shows behind it; the scroll
        // listener raises this alpha later.
        title.getBackground().setAlpha(0);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(mLayoutManager);

        // The header is added to the XRecyclerView, not to the adapter, so
        // adapter.getItems().size() counts only point records when it is used as the paging
        // offset.
        View header = getLayoutInflater().inflate(R.layout.integral_list_header_view, null);
        mRecyclerview.addHeaderView(header);
        backgroundIv = (ImageView) header.findViewById(R.id.background_iv);
        integralTv = (TextView) header.findViewById(R.id.integral_tv);

        loadImage(context, R.drawable.bg_integral, backgroundIv);

        adapter = new IntegralListAdapter(context);
        // Pull-to-refresh is off, so the list grows only through load-more; onRefresh still guards
        // against overlapping loads if it is called.
        mRecyclerview.setPullRefreshEnabled(false);
        mRecyclerview.setAdapter(adapter);
        mRecyclerview.setLoadingMoreProgressStyle(7);
        mRecyclerview.setScrollAlphaChangeListener(new XRecyclerView.ScrollAlphaChangeListener() {
            @Override
            public int setLimitHeight() {
                return 100;
            }

            @Override
            public void onAlphaChange(final int alpha) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (title != null) {
                            title.getBackground().mutate().setAlpha(alpha);
                        }
                        if (fakeStatusBar != null) {
                            fakeStatusBar.setVisibility(View.INVISIBLE);
                            fakeStatusBar.getBackground().mutate().setAlpha(alpha);
                            fakeStatusBar.setVisibility(View.VISIBLE);
                        }
                        if (title != null) {
                            // Alpha 21 or more switches to ic_back and a base_color_1 title; at 20
                            // or below the white arrow and title from initView are restored, so
                            // scrolling back to the top undoes the swap.
                            if (alpha > 20) {
                                title.setLeftImageResource(R.drawable.ic_back);
                                title.setTitleColor(ContextCompat.getColor(context, R.color.base_color_1));
                            } else {
                                title.setLeftImageResource(R.drawable.ic_arrowleft_white);
                                title.setTitleColor(ContextCompat.getColor(context, R.color.white));
                            }
                        }
                    }
                });
            }
        });

        mRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Only an idle list starts a refresh, which reloads from offset 0 together with
                // the total; if a load is running, the indicator is closed at once so it does not
                // stay spinning.
                if (loadState == LoadData.DEFAULT.ordinal()) {
                    loadState = LoadData.REFRESH.ordinal();
                    loadIntegralList();
                    loadIntegralSum();
                } else {
                    mRecyclerview.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
                // Load-more starts only when idle and marks LOADING, which makes loadIntegralList
                // request from the current item count; otherwise the footer is completed right
                // away.
                if (loadState == LoadData.DEFAULT.ordinal()) {
                    loadState = LoadData.LOADING.ordinal();
                    loadIntegralList();
                } else {
                    mRecyclerview.loadMoreComplete();
                }
            }
        });
        loadIntegralList();
        loadIntegralSum();
    }

    /**
     * 加载积分和
     */
    void loadIntegralSum() {
        // Requests the total shown in the header; errors are ignored, and a failure message is
        // shown as a toast on the UI thread.
        ApiService.getIntegralSum(context, new ResponseCallback<SumBean>() {
            @Override
            public void onError(Exception e, int id) {

            }

            @Override
            public void onSuccess(Object response, int id) {
                SumBean integralBean = (SumBean) response;
                if (integralBean != null) {
                    integralTv.setText(integralBean.getSum());
                }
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

    /**
     * 加载积分列表
     */
    void loadIntegralList() {
        // Offset sent to the server: 0 for the first load and for refresh, and the number of items
        // already shown when loading more, so with 20 records listed the next request asks for
        // "20".
        int firstLoadFinishId = 0;
        if (LoadData.LOADING.ordinal() == loadState) {
            firstLoadFinishId = adapter.getItems().size();
        }
        ApiService.getIntegralList(context, "" + firstLoadFinishId, new ResponseCallback<IntegralListBean>() {
            @Override
            public void onError(Exception e, int id) {
                // Ends the running load, returns to idle and marks the list as having no more
                // data; the null check skips all of it after onDestroy.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecyclerview != null) {
                            finishLoading();
                            loadState = LoadData.DEFAULT.ordinal();
                            mRecyclerview.setNoMore(true);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(Object response, int id) {
                IntegralListBean integralListBean = (IntegralListBean) response;
                if (mRecyclerview != null) {
                    // finishLoading must run before loadState is reset, since it picks the
                    // indicator to close from the current state.
                    finishLoading();
                    if (integralListBean != null && integralListBean.getInfo() != null) {
                        // 不足一页，没有更多数据
                        if (integralListBean.getInfo().size() < ConstantManager.getInstance().pageSize) {
                            // Refresh and the first load replace the adapter's data, while
                            // load-more appends to the existing items and redraws.
                            if (loadState == LoadData.REFRESH.ordinal()) {
                                adapter.setData((ArrayList) integralListBean.getInfo());
                            } else if (loadState == LoadData.LOADING.ordinal()) {
                                adapter.getItems().addAll(integralListBean.getInfo());
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.setData((ArrayList) integralListBean.getInfo());
                            }
                            loadState = LoadData.DEFAULT.ordinal();
                            mRecyclerview.setNoMore(true);
                        } else {
                            if (loadState == LoadData.REFRESH.ordinal()) {
                                adapter.setData((ArrayList) integralListBean.getInfo());
                            } else if (loadState == LoadData.LOADING.ordinal()) {
                                adapter.getItems().addAll(integralListBean.getInfo());
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.setData((ArrayList) integralListBean.getInfo());
                            }
                            loadState = LoadData.DEFAULT.ordinal();
                            mRecyclerview.setNoMore(false);
                        }
                    } else {
                        // A missing body or info list only returns to idle, leaving the current
                        // items and the no-more flag unchanged.
                        loadState = LoadData.DEFAULT.ordinal();
                    }
                }
            }

            @Override
            public void onFailure(final String error, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(error);
                        if (mRecyclerview != null) {
                            finishLoading();
                            loadState = LoadData.DEFAULT.ordinal();
                            mRecyclerview.setNoMore(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * Closes the indicator that matches the current phase: the footer for LOADING, the header for
     * REFRESH, and nothing when idle, as after the first load.
     */
    void finishLoading() {
        if (loadState == LoadData.LOADING.ordinal()) {
            mRecyclerview.loadMoreComplete();
        } else if (loadState == LoadData.REFRESH.ordinal()) {
            mRecyclerview.refreshComplete();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroying and nulling the list here makes callbacks that arrive after the activity
        // closes skip their UI work through their null checks.
        if (mRecyclerview != null) {
            mRecyclerview.destroy();// 释放XRecyclerView
            mRecyclerview = null;
        }
        super.onDestroy();
    }
}

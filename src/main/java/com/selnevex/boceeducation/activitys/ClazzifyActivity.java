/*
 * Shows the services of one category, sortable by default order, price or sales volume and
 * filterable by a typed keyword, with pull-to-refresh and paging. Every sort change, search,
 * refresh, next page and resume goes through loadData, which sends the category, keyword, sort
 * code and an item offset to ApiService.getServiceList. The answer replaces or extends the
 * adapter's list depending on loadState. loadState, latestRequest and requesting are shared
 * between the list's loading listener and the request callbacks, and a callback whose request is
 * no longer the newest is ignored.
 */
package com.selnevex.boceeducation.activitys;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.base.callback.ResponseCallback;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.ConstantManager;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.adapter.HomeHotServicesAdapter;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.HomeHotServicesBean;
import com.selnevex.boceeducation.utils.NetworkUtils;

import java.util.ArrayList;

public class ClazzifyActivity extends MyBaseActivity {

    //自定义状态栏
    @Bind(R.id.fake_status_bar)
    View fakeStatusBar;
    @Bind(R.id.back_iv)
    ImageView backIv;
    @Bind(R.id.search_et)
    EditText searchEt;
    @Bind(R.id.clean_iv)
    ImageView cleanIv;
    @Bind(R.id.cancel_tv)
    TextView cancelTv;
    @Bind(R.id.right_layout)
    LinearLayout rightLayout;
    @Bind(R.id.default_layout)
    LinearLayout defaultLayout;
    @Bind(R.id.sales_volume_up_iv)
    ImageView salesVolumeUpIv;
    @Bind(R.id.sales_volume_down_iv)
    ImageView salesVolumeDownIv;
    @Bind(R.id.sales_volume_layout)
    LinearLayout salesVolumeLayout;
    @Bind(R.id.price_up_iv)
    ImageView priceUpIv;
    @Bind(R.id.price_down_iv)
    ImageView priceDownIv;
    @Bind(R.id.price_layout)
    LinearLayout priceLayout;
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    @Bind(R.id.rootview)
    FrameLayout rootview;
    @Bind(R.id.sales_volume_tv)
    TextView salesVolumeTv;
    @Bind(R.id.price_tv)
    TextView priceTv;
    @Bind(R.id.default_tv)
    TextView defaultTv;
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.title_layout)
    LinearLayout titleLayout;
    @Bind(R.id.search_iv)
    ImageView searchIv;
    @Bind(R.id.search_layout)
    LinearLayout searchLayout;

    /**
     * Sent with every request; categoryId comes from the launching intent, and keyword is set only
     * when Enter is pressed in the search box.
     */
    private String categoryId = "";
    private String keyword = "";
    //排序方式：1 默认，2、3 价格，4、5 销量
    private int sortType = 1;
    private HomeHotServicesAdapter mAdapter;
    /**
     * DEFAULT when no refresh or page is out, REFRESH for a pull-down, LOADING for a next page; it
     * decides whether an answer replaces or extends the list and which indicator stopRefreshing
     * ends.
     */
    private int loadState = ConstantManager.LoadData.DEFAULT.ordinal();
    /**
     * The newest request and whether it is still unanswered. A load started while a page or
     * refresh is unanswered replaces it, and the answer to the replaced request is dropped.
     */
    private int latestRequest;
    private boolean requesting;

    /**
     * initView reads the id and title extras put here, and each falls back to an empty string when
     * missing.
     */
    public static void start(Context context, String id, String title) {
        Intent intent = new Intent(context, ClazzifyActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    void initListeners() {

        //搜索
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible exactly while the box holds text, whether the text was
                // typed, pasted or removed by setText.
                if (s.toString().length() > 0) {
                    cleanIv.setVisibility(View.VISIBLE);
                } else {
                    cleanIv.setVisibility(View.GONE);
                }
            }
        });

        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean listener = false;
                //判断是否按下回车键
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    closeSoftInput(searchEt);
                    // keyword outlives the cleared box, so later sorts, refreshes and pages keep
                    // filtering by it until the next search; pressing Enter on an empty box sets
                    // it back to empty.
                    keyword = searchEt.getText().toString();
                    searchEt.setText("");
                    loadData();
                    listener = true;
                }
                // Only the key-down half of Enter searches, so one press runs a single search;
                // returning true consumes it, and every other key falls through to normal
                // handling.
                return listener;
            }
        });
    }

    /**
     * Paints the chosen header yellow and resets the others, then swaps one arrow to its _jv
     * drawable: 2 uses it for the price down arrow, 3 for the price up arrow, 4 for the sales down
     * arrow and 5 for the sales up arrow, while 1 shows only plain arrows. A value outside 1 to 5
     * repaints nothing but is still stored and loaded.
     */
    synchronized void selectSort(int sort) {
        switch (sort) {
            case 1:
                defaultTv.setTextColor(ContextCompat.getColor(context, R.color.yellow));
                priceTv.setTextColor(ContextCompat.getColor(context, R.color.base_color_1));
                loadImage(context, R.drawable.ic_arrowup, priceUpIv);
                loadImage(context, R.drawable.ic_arrowdown, priceDownIv);
                loadImage(context, R.drawable.ic_arrowup, salesVolumeUpIv);
                loadImage(context, R.drawable.ic_arrowdown, salesVolumeDownIv);
                salesVolumeTv.setTextColor(ContextCompat.getColor(context, R.color.base_color_1));
                break;
            case 2:
                defaultTv.setTextColor(ContextCompat.getColor(context, R.color.base_color_1));
                priceTv.setTextColor(ContextCompat.getColor(context, R.color.yellow));
                loadImage(context, R.drawable.ic_arrowup, priceUpIv);
                loadImage(context, R.drawable.ic_arrowdown_jv, priceDownIv);
                loadImage(context, R.drawable.ic_arrowup, salesVolumeUpIv);
                loadImage(context, R.drawable.ic_arrowdown, salesVolumeDownIv);
                salesVolumeTv.setTextColor(ContextCompat.getColor(context, R.color.base_color_1));
                break;
            case 3:
                defaultTv.setTextColor(ContextCompat.getColor(context, R.color.base_color_1));
                priceTv.setTextColor(ContextCompat.getColor(context, R.color.yellow));
                loadImage(context, R.drawable.ic_arrowup_jv, priceUpIv);
                loadImage(context, R.drawable.ic_arrowdown, priceDownIv);
                loadImage(context, R.drawable.ic_arrowup, salesVolumeUpIv);
                loadImage(context, R.drawable.ic_arrowdown, salesVolumeDownIv);
                salesVolumeTv.setTextColor(ContextCompat.getColor(context, R.color.base_color_1));
                break;
            case 4:
                defaultTv.setTextColor(ContextCompat.getColor(context, R.color.base_color_1));
                priceTv.setTextColor(ContextCompat.getColor(context, R.color.base_color_1));
                loadImage(context, R.drawable.ic_arrowup, priceUpIv);
                loadImage(context, R.drawable.ic_arrowdown, priceDownIv);
                loadImage(context, R.drawable.ic_arrowup, salesVolumeUpIv);
                loadImage(context, R.drawable.ic_arrowdown_jv, salesVolumeDownIv);
                salesVolumeTv.setTextColor(ContextCompat.getColor(context, R.color.yellow));
                break;
            case 5:
                defaultTv.setTextColor(ContextCompat.getColor(context, R.color.base_color_1));
                priceTv.setTextColor(ContextCompat.getColor(context, R.color.base_color_1));
                loadImage(context, R.drawable.ic_arrowup, priceUpIv);
                loadImage(context, R.drawable.ic_arrowdown, priceDownIv);
                loadImage(context, R.drawable.ic_arrowup_jv, salesVolumeUpIv);
                loadImage(context, R.drawable.ic_arrowdown, salesVolumeDownIv);
                salesVolumeTv.setTextColor(ContextCompat.getColor(context, R.color.yellow));
                break;
        }
        // sortType must be stored before loadData, which reads it to build the request and sends
        // it as a decimal string, e.g. 3 becomes "3".
        sortType = sort;
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clazzify;
    }

    @Override
    public void initView() {
        categoryId = getIntent().getStringExtra("id") == null ? "" : getIntent().getStringExtra("id");
        //标题
        titleTv.setText(getIntent().getStringExtra("title") == null ? "" : getIntent().getStringExtra("title"));

        //搜索框监听
        initListeners();


        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);//这里用线性显示 类似于listview
        mRecyclerView.setRefreshProgressStyle(19);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull starts a load only when nothing else is out; otherwise the indicator just
                // shown is ended at once, because no request of its own would ever end it.
                if (loadState == ConstantManager.LoadData.DEFAULT.ordinal()) {
                    loadState = ConstantManager.LoadData.REFRESH.ordinal();
                    loadData();
                }else{
                    mRecyclerView.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
                // The same guard applies to paging: reaching the bottom again while a refresh or
                // page is out only ends the load-more indicator.
                if (loadState == ConstantManager.LoadData.DEFAULT.ordinal()) {
                    loadState = ConstantManager.LoadData.LOADING.ordinal();
                    loadData();
                }else {
                    mRecyclerView.loadMoreComplete();
                }
            }
        });

        mAdapter = new HomeHotServicesAdapter(context);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Sends one list request built from the current category, keyword, sortType and loadState, and
     * numbers it so that only the answer to the newest request is applied.
     */
    void loadData() {
        // A sort or search while a page or refresh is out starts from the first item.
        if (requesting && loadState != ConstantManager.LoadData.DEFAULT.ordinal()) {
            // stopRefreshing has to run while loadState still names the old load, because it picks
            // the indicator to end from that state.
            stopRefreshing();
            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
        }
        // ApiService sends nothing while there is no network.
        requesting = !NetworkUtils.checkNetwork(context, false);
        // Each call takes a fresh number, and the callbacks compare their captured number with
        // latestRequest. Example: a page load gets 3 and a price tap then gets 4; if 3 answers
        // afterwards, it is dropped.
        final int request = ++latestRequest;
        int size = 0;
        if (ConstantManager.LoadData.LOADING.ordinal() == loadState) {
            // Only a next-page load sends an offset, equal to the items already shown: with 20
            // items it sends "20". Refresh and plain loads send "0", so the list restarts from the
            // top.
            size = mAdapter.getItems().size();
        }
        ApiService.getServiceList(context, categoryId, "", keyword, "" + sortType, size + "", new ResponseCallback<HomeHotServicesBean>() {
            @Override
            public void onError(Exception e, int id) {
                // A superseded answer touches nothing, not even requesting, since the newer
                // request now owns that flag.
                if (request != latestRequest) {
                    return;
                }
                requesting = false;
                // List changes are posted to the UI thread; an error ends like a failure without
                // the toast, with the indicator stopped, the state idle and paging switched off.
                ClazzifyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // mRecyclerView is null once onDestroy has run, so an answer arriving
                        // after the screen closes changes nothing.
                        if (mRecyclerView!=null) {
                            stopRefreshing();
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            mRecyclerView.setNoMore(true);
                        }
                    }
                });
            }

            //数据成功
            @Override
            public void onSuccess(Object response, int id) {
                if (request != latestRequest) {
                    return;
                }
                requesting = false;
                HomeHotServicesBean bean = (HomeHotServicesBean) response;
                if (mRecyclerView!=null) {
                    stopRefreshing();

                    if (bean != null && bean.getInfo() != null) {

                        // A page with fewer items than pageSize counts as the last one and
                        // switches load-more off, while a full page leaves it on. Example with
                        // pageSize 10: 7 items end paging, and 10 items allow another page.
                        if (bean.getInfo().size() < ConstantManager.getInstance().pageSize) {
                            // In both branches a refresh or plain load replaces the list and only
                            // a next-page load appends, which is why loadState is reset to DEFAULT
                            // only after this choice.
                            if (loadState == ConstantManager.LoadData.REFRESH.ordinal()) {
                                mAdapter.setData((ArrayList) bean.getInfo());
                            } else if (loadState == ConstantManager.LoadData.LOADING.ordinal()) {
                                mAdapter.getItems().addAll(bean.getInfo());
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mAdapter.setData((ArrayList) bean.getInfo());
                            }
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            mRecyclerView.setNoMore(true);
                        } else {
                            if (loadState == ConstantManager.LoadData.REFRESH.ordinal()) {
                                mAdapter.setData((ArrayList) bean.getInfo());
                            } else if (loadState == ConstantManager.LoadData.LOADING.ordinal()) {
                                mAdapter.getItems().addAll(bean.getInfo());
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mAdapter.setData((ArrayList) bean.getInfo());
                            }
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            mRecyclerView.setNoMore(false);
                        }
                    } else {
                        // A missing body or info list changes no items; it only returns to the
                        // idle state so that the next pull or page can start.
                        loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                    }
                }
            }

            @Override
            public void onFailure(final String message, int id) {
                if (request != latestRequest) {
                    return;
                }
                requesting = false;
                ClazzifyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The message is shown before the null check, so it appears even after the
                        // list has been released.
                        showToast(message);
                        if (mRecyclerView!=null) {
                            stopRefreshing();
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            mRecyclerView.setNoMore(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * Ends the indicator that matches loadState, load-more for LOADING and refresh for REFRESH,
     * and none for DEFAULT; every caller resets loadState only after this call.
     */
    void stopRefreshing() {
        if (loadState == ConstantManager.LoadData.LOADING.ordinal()) {
            mRecyclerView.loadMoreComplete();
        }else if (loadState == ConstantManager.LoadData.REFRESH.ordinal()) {
            mRecyclerView.refreshComplete();
        }

        mRecyclerView.invalidate();
    }

    @Override
    protected void onDestroy() {
        // Clearing the field is what the callbacks and onResume test before touching the list.
        if (mRecyclerView!=null) {
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads with the current category, keyword and sort, unless
        // the list has already been released.
        if(mRecyclerView!=null) {
            loadData();
        }
    }

    @OnClick({R.id.back_iv, R.id.default_layout, R.id.sales_volume_layout, R.id.price_layout, R.id.search_iv, R.id.clean_iv, R.id.cancel_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.default_layout:
                if (sortType != 1)
                    selectSort(1);
                break;
            case R.id.sales_volume_layout:
                // Sales volume toggles between 4 and 5 when it is already chosen and starts at 4
                // from any other sort: 1 goes to 4, 4 to 5, and 5 back to 4.
                if (sortType == 4 ||
                        sortType == 5) {
                    if (sortType == 4) {
                        selectSort(5);
                    } else if (sortType == 5) {
                        selectSort(4);
                    }
                } else {
                    selectSort(4);
                }
                break;
            case R.id.price_layout:
                // Price works the same way with 2 and 3: from 1, 4 or 5 a tap gives 2, then 3,
                // then 2 again.
                if (sortType == 2 ||
                        sortType == 3) {
                    if (sortType == 2) {
                        selectSort(3);
                    } else if (sortType == 3) {
                        selectSort(2);
                    }
                } else {
                    selectSort(2);
                }
                break;
            case R.id.search_iv:
                titleLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                searchIv.setVisibility(View.GONE);
                cancelTv.setVisibility(View.VISIBLE);
                searchEt.requestFocus();
                showSoftInput(searchEt);
                break;
            case R.id.cancel_tv:
                // Cancel restores the title bar and empties the box but leaves keyword unchanged
                // and does not reload, so the list stays filtered by the last search.
                titleLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                searchIv.setVisibility(View.VISIBLE);
                cancelTv.setVisibility(View.GONE);
                searchEt.setText("");
                cleanIv.setVisibility(View.GONE);
                closeSoftInput(searchEt);
                searchEt.clearFocus();
                break;
            case R.id.clean_iv:
                searchEt.setText("");
                cleanIv.setVisibility(View.GONE);
                break;
        }
    }
}

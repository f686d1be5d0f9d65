/*
 * Shows the user's earnings as a list of records, with a header holding a background image and the
 * total earned. initView builds the list and header, then starts the first page load and the total
 * load. The field loadState is shared by the loading listener, loadData and stopRefreshing. It
 * lets only one list request run at a time, decides whether a response replaces or extends the
 * list, and picks which indicator to close. Every response path puts it back to DEFAULT so the
 * next request can start.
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
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.adapter.EarningsAdapter;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.MyEarningsBean;
import com.selnevex.boceeducation.bean.SumBean;

import java.util.ArrayList;

public class MyEarningsActivity extends MyBaseActivity{
    /**标题栏*/
    @Bind(R.id.title)
    TitleBar title;
    /**收益记录列表*/
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerview;
    /**背景图*/
    private ImageView backgroundIv;
    /**中间的内容*/
    private TextView contentTv;
    /**数据的加载状态*/
    private int loadState = ConstantManager.LoadData.DEFAULT.ordinal();

    /**
     * Owns the shown records. Its item count doubles as the start index for the next page.
     */
    private EarningsAdapter adapter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_earnings;
    }

    @Override
    public void initView() {
        title.setTitle(getResources().getString(R.string.my_earnings_title));
        title.setDividerColor(ContextCompat.getColor(context, R.color.base_color_4));
        title.setLeftImageResource(R.drawable.ic_back);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(mLinearLayoutManager);
        //为XRecyclerView填充头部
        View headerView = getLayoutInflater().inflate(R.layout.my_earnings_header_view,null);
        // The header views are kept in fields so that loadSum can fill in the total text later,
        // after its response arrives.
        backgroundIv = (ImageView) headerView.findViewById(R.id.background_iv);
        contentTv = (TextView) headerView.findViewById(R.id.content_tv);
        loadImage(context,R.drawable.bg_shouyi,backgroundIv);
        mRecyclerview.addHeaderView(headerView);
        // With pull refresh switched off, new rows normally arrive through onLoadMore.
        mRecyclerview.setPullRefreshEnabled(false);
        //初始化适配器
        adapter = new EarningsAdapter(context);
        mRecyclerview.setAdapter(adapter);
        //设置XRecyclerView的监听
        mRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh that arrives while another load is running is not queued. Its
                // indicator is closed at once so it does not spin forever.
                if (loadState == ConstantManager.LoadData.DEFAULT.ordinal()){
                    //开启刷新
                    loadState = ConstantManager.LoadData.REFRESH.ordinal();
                    // REFRESH makes loadData ask from index 0 and replace the whole list. It also
                    // makes stopRefreshing call refreshComplete.
                    loadData();//重新加载最新的数据
                    loadSum();//加载总收益
                }else {
                    mRecyclerview.refreshComplete();//停止刷新
                }
            }

            @Override
            public void onLoadMore() {
                if (loadState == ConstantManager.LoadData.DEFAULT.ordinal()){
                    //开始拉后加载
                    loadState = ConstantManager.LoadData.LOADING.ordinal();
                    // LOADING makes loadData use the current item count as the index and append
                    // the result, so a second scroll during this request is turned away by the
                    // guard above.
                    loadData();//重新加载数据
                }else {
                    mRecyclerview.loadMoreComplete();//停止加载
                }
            }
        });
        // loadState is still DEFAULT here, so the first request asks from index 0 and its result
        // replaces the empty list.
        loadData();//加载数据
        loadSum();//加载总收益
    }

    /**
     * 加载总共的收益
     */
    void  loadSum(){
        // A null result leaves the total text unchanged. onError is ignored without any message,
        // while onFailure shows the error text.
        ApiService.getEarningsSum(context, new ResponseCallback<SumBean>() {
            @Override
            public void onSuccess(Object object, int id) {
                SumBean sumBean = (SumBean) object;
                if (sumBean != null){
                    // The sum is inserted into the earnings_text format string, so the wording
                    // lives in resources and only the number comes from the server.
                    contentTv.setText(getResources().getString(R.string.earnings_text,sumBean.getSum()));
                }
            }

            @Override
            public void onError(Exception e, int id) {

            }

            @Override
            public void onFailure(final String error, int id) {
                // The toast is posted to the UI thread so it works on whichever thread the
                // callback is delivered.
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
     * 加载该用户的收益记录
     */
    void loadData(){
        //请求的索引
        int index = 0;
        // For example, with 20 records already shown, a load-more sends "20" so the server
        // continues after them. A refresh or first load sends "0".
        if (ConstantManager.LoadData.LOADING.ordinal() == loadState){
            //说明是加载更多，就需要知道我们 当前的 数据在数组中的索引是 多少
            index = adapter.getItems().size();
        }
        ApiService.getEarningsList(context, "" + index, new ResponseCallback<MyEarningsBean>() {
            @Override
            public void onError(final Exception e, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // onDestroy nulls mRecyclerview, so a response that arrives after the
                        // screen is gone is dropped here.
                        if (mRecyclerview != null) {
                            // This must run before loadState is reset, because stopRefreshing
                            // reads loadState to choose which indicator to close.
                            stopRefreshing();//停止刷新
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();//默认
                            // An error marks the list as ended, so the footer stops asking for
                            // more until a later success clears it.
                            mRecyclerview.setNoMore(true);
                        }
                    }
                });

            }

            @Override
            public void onSuccess(Object object, int id) {
                MyEarningsBean bean = (MyEarningsBean) object;
                if (mRecyclerview != null) {
                    stopRefreshing();//停止刷新
                    // When the bean or its list is null, only loadState is reset, and the shown
                    // records and the no-more flag stay as they were.
                    if (bean != null && bean.getInfo() != null){
                        // A short page means the last page. With pageSize 10, seven rows set
                        // no-more to true. Exactly ten rows leave more possible, and the next
                        // request may then return zero rows.
                        if (bean.getInfo().size() < ConstantManager.getInstance().pageSize){
                            //说明没有更多了
                            if (loadState == ConstantManager.LoadData.REFRESH.ordinal()){
                                //说明是刷新的时候，直接将adapter的数据进行覆盖
                                adapter.setData((ArrayList) bean.getInfo());
                            }else if (loadState == ConstantManager.LoadData.LOADING.ordinal()){
                                //说明是加载更多的
                                adapter.getItems().addAll(bean.getInfo());
                                // Rows are appended straight into getItems(), bypassing setData,
                                // so the adapter has to be told about the change here.
                                adapter.notifyDataSetChanged();
                            }else {
                                //说明刚进入界面
                                adapter.setData((ArrayList) bean.getInfo());
                            }
                            // Going back to idle lets the next scroll start another request.
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();//默认
                            mRecyclerview.setNoMore(true);
                        }else {
                            //说明以后还有数据
                            if (loadState == ConstantManager.LoadData.REFRESH.ordinal()){
                                //说明是刷新的时候，直接将adapter的数据进行覆盖
                                adapter.setData((ArrayList) bean.getInfo());
                            }else if (loadState == ConstantManager.LoadData.LOADING.ordinal()){
                                //说明是加载更多的
                                adapter.getItems().addAll(bean.getInfo());
                                adapter.notifyDataSetChanged();
                            }else {
                                //说明刚进入界面
                                adapter.setData((ArrayList) bean.getInfo());
                            }
                            //刷新完成以后设置
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            // A full page suggests more may follow, so the footer keeps loading on
                            // scroll.
                            mRecyclerview.setNoMore(false);

                        }
                    } else {
                        loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                    }
                }

            }

            @Override
            public void onFailure(final String error, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecyclerview != null) {
                            // Unlike onError, a failure also shows the server's message to the
                            // user.
                            stopRefreshing();//停止刷新
                            showToast(error);
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();//默认
                            mRecyclerview.setNoMore(true);
                        }
                    }
                });

            }
        });
    }

    /**
     * 停止刷新
     */
    void stopRefreshing() {
        // In DEFAULT (the first load) no indicator is open, so nothing is closed.
        if (loadState == ConstantManager.LoadData.LOADING.ordinal()) {
            mRecyclerview.loadMoreComplete();//停止加载
        } else if (loadState == ConstantManager.LoadData.REFRESH.ordinal()) {
            mRecyclerview.refreshComplete();//结束刷新
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the list and nulls the field. Pending callbacks check for null and then do
        // nothing.
        if (mRecyclerview != null){
            mRecyclerview.destroy();
            mRecyclerview = null;
        }
        super.onDestroy();
    }
}

/*
 * Shows a confirmation header above a list of hot services after a payment, and reloads that list
 * every time the screen resumes. initView sets up the back button, header and adapter with pull
 * refresh and load-more both off. onResume then calls loadHotServices, which requests a page and
 * puts the result into the adapter. The field loadState decides the start index, whether results
 * replace or extend the list, and which indicator stopRefreshing closes.
 */
package com.selnevex.boceeducation.activitys;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;

import com.base.base.TitleBar;
import com.base.callback.ResponseCallback;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.ConstantManager;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.adapter.HomeHotServicesAdapter;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.HomeHotServicesBean;

import java.util.ArrayList;

public class PaymentSuccessActivity extends MyBaseActivity {
    @Bind(R.id.title)
    TitleBar title;
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerView;

    /**
     * An ordinal of ConstantManager.LoadData. This class only ever sets it back to DEFAULT, so
     * each request asks from index 0.
     */
    private int loadState = ConstantManager.LoadData.DEFAULT.ordinal();
    HomeHotServicesAdapter adapter ;

    void loadHotServices(){

        //请求的索引
        int page = 0;
        // In LOADING, the current item count becomes the start index. For example, 15 shown
        // services would send "15".
        if (ConstantManager.LoadData.LOADING.ordinal() == loadState){
            //说明是加载更多，就需要知道我们 当前的 数据在数组中的索引是 多少
            page = adapter.getItems().size();
        }
        ApiService.getHotServiceList(context, "" + page, new ResponseCallback<HomeHotServicesBean>() {
            @Override
            public void onError(Exception e, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After onDestroy the field is null, and late responses are then dropped.
                        if (mRecyclerView != null) {
                            // This has to run before loadState is reset, since stopRefreshing
                            // chooses by the current state.
                            stopRefreshing();//停止刷新
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();//默认
                            mRecyclerView.setNoMore(true);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(Object object, int id) {
                HomeHotServicesBean bean = (HomeHotServicesBean) object;
                if (mRecyclerView != null) {
                    stopRefreshing();//停止刷新
                    // A null bean or list only resets loadState and keeps the old items.
                    if (bean != null && bean.getInfo() != null){
                        // Fewer rows than pageSize marks the end. For example, with pageSize 10,
                        // four rows set no-more to true, while ten rows set it to false.
                        if (bean.getInfo().size() < ConstantManager.getInstance().pageSize){
                            //说明没有更多了
                            if (loadState == ConstantManager.LoadData.REFRESH.ordinal()){
                                //说明是刷新的时候，直接将adapter的数据进行覆盖
                                adapter.setData((ArrayList) bean.getInfo());
                            }else if (loadState == ConstantManager.LoadData.LOADING.ordinal()){
                                //说明是加载更多的
                                adapter.getItems().addAll(bean.getInfo());
                                // The rows are added straight into getItems(), so the adapter is
                                // notified here.
                                adapter.notifyDataSetChanged();
                            }else {
                                //说明刚进入界面
                                adapter.setData((ArrayList) bean.getInfo());
                            }
                            // DEFAULT is restored so that the next onResume reload can proceed.
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();//默认
                            mRecyclerView.setNoMore(true);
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
                            mRecyclerView.setNoMore(false);

                        }
                    } else {
                        loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                    }
                }

            }

            @Override
            public void onFailure(String error, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecyclerView != null) {
                            stopRefreshing();//停止刷新
                            // A failure shows the message, while an error only ends loading
                            // silently.
                            showToast(error);
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();//默认
                            mRecyclerView.setNoMore(true);
                        }
                    }
                });

            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_payment_success;
    }

    @Override
    public void initView() {
        title.setLeftImageResource(R.drawable.ic_back);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //添加头布局
        mRecyclerView.addHeaderView(getLayoutInflater().inflate(R.layout.payment_succes_header_view,null));
        // The header inflated just above sits above all service rows.
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setLoadingMoreEnabled(false);//不显示上拉加载
        // With both gestures off and no loading listener set, the list is filled only by the
        // reload in onResume.
        mRecyclerView.setPullRefreshEnabled(false);//下拉刷新不可用
        mRecyclerView.setRefreshProgressStyle(19);//刷新样式
        mRecyclerView.setLoadingMoreProgressStyle(7);
        //初始化适配器
        adapter = new HomeHotServicesAdapter(context);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 停止刷新
     */
    void stopRefreshing() {
        // In DEFAULT, no indicator is open and nothing is closed.
        if (loadState == ConstantManager.LoadData.LOADING.ordinal()) {
            mRecyclerView.loadMoreComplete();//停止加载
        } else if(loadState == ConstantManager.LoadData.REFRESH.ordinal()) {
            mRecyclerView.refreshComplete();//结束刷新
        }
    }
    @Override
    protected void onDestroy() {
        // Destroys the list and nulls the field, which makes onResume and the pending callbacks
        // skip their work.
        if (mRecyclerView != null){
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns, the list is requested again from index 0 and replaced, so
        // it shows fresh data. The adapter must already be set, which initView does.
        if (mRecyclerView != null){
            loadHotServices();
        }
    }
}

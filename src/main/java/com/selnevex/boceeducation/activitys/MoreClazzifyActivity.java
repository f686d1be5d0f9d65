/*
 * Shows every category in a four-column grid and opens ClazzifyActivity for the one the user taps.
 * initView sets up the title bar, the grid and the adapter, then calls loadClazzify, whose
 * callback fills the adapter. The click listener later reads from that same adapter data.
 * Pull-to-refresh and load-more are both turned off, and loadClazzify is only called from
 * initView, so the grid is filled by that single request.
 */
package com.selnevex.boceeducation.activitys;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import butterknife.Bind;

import com.base.base.TitleBar;
import com.base.callback.ResponseCallback;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.adapter.BaseClickAdapter;
import com.selnevex.boceeducation.adapter.ClassifyAdapter;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.HomeHeaderClazzflyBean;

import java.util.ArrayList;

/**
 * 更多分类界面
 */
public class MoreClazzifyActivity extends MyBaseActivity {

    @Bind(R.id.title)
    TitleBar title;
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerview;
    /**
     * Shared by initView, which creates it, the click listener, which reads from it, and the
     * request callback, which replaces its data.
     */
    private ClassifyAdapter adapter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_more_classify;
    }

    @Override
    public void initView() {
        title.setTitle(getResources().getString(R.string.more_clazzify_title));
        title.setDividerColor(ContextCompat.getColor(context, R.color.base_color_4));
        title.setLeftImageResource(R.drawable.ic_back);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreClazzifyActivity.this.finish();
            }
        });

        // Four cells per row, so ten categories lay out as rows of 4, 4 and 2.
        final GridLayoutManager manager = new GridLayoutManager(context, 4);
        mRecyclerview.setLayoutManager(manager);
        mRecyclerview.setPullRefreshEnabled(false);
        mRecyclerview.setLoadingMoreEnabled(false);
        adapter = new ClassifyAdapter(context);
        mRecyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is shifted by one before indexing the adapter data, so position 1
                // opens the first category. The id and the title are turned into strings by
                // appending "".
                ClazzifyActivity.start(context, ((HomeHeaderClazzflyBean.InfoBean) adapter.getData().get(position - 1)).getId() + "", ((HomeHeaderClazzflyBean.InfoBean) adapter.getData().get(position - 1)).getTitle() + "");
            }
        });
        loadClazzify();
    }

    void loadClazzify(){
        ApiService.getCategoryList(context, "", new ResponseCallback<HomeHeaderClazzflyBean>() {

            @Override
            public void onError(Exception e, int code) {
                // An error only shows a toast, and the grid keeps whatever it already holds.
                MoreClazzifyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("获取分类失败!");
                    }
                });

            }

            @Override
            public void onSuccess(Object data, int code) {
                final HomeHeaderClazzflyBean homeHeaderClazzflyBean = (HomeHeaderClazzflyBean) data;
                // A null bean or a null info list leaves the grid unchanged and shows no message.
                // The cast needs getInfo to return an ArrayList at runtime, or it throws.
                if(homeHeaderClazzflyBean != null && homeHeaderClazzflyBean.getInfo() != null) {
                    adapter.setData((ArrayList<HomeHeaderClazzflyBean.InfoBean>) homeHeaderClazzflyBean.getInfo());
                }

            }

            @Override
            public void onFailure(final String message, int code) {
                MoreClazzifyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(message);
                    }
                });
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The recycler view is released and the field is nulled before the superclass teardown
        // runs.
        if(mRecyclerview != null){
            mRecyclerview.destroy();
            mRecyclerview = null;
        }
        super.onDestroy();
    }
}

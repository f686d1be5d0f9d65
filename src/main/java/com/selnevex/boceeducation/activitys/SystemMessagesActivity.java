/*
 * Lists system messages in a recycler view that supports pull to refresh and load more. One
 * loadState value gates requests: a gesture starts a request only while the state is DEFAULT and
 * sets it to REFRESH or LOADING, and every response path stops the matching spinner and sets it
 * back to DEFAULT. loadData works out the offset from that state, and the callback either replaces
 * or extends the adapter's list. onDestroy nulls the recycler view, and the callbacks check for
 * that before touching the UI.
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
import com.selnevex.boceeducation.adapter.SystemMessageAdapter2;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.SystemMeassageBean;

import java.util.ArrayList;

public class SystemMessagesActivity extends MyBaseActivity {

    @Bind(R.id.title)
    TitleBar title;
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerview;
    SystemMessageAdapter2 adapter;
    /**
     * Holds the ordinal of a LoadData value. Anything other than DEFAULT means a request is in
     * flight, so new gestures are refused until a callback resets it.
     */
    private int loadState = ConstantManager.LoadData.DEFAULT.ordinal();

    /**
     * A load-more request uses the current list size as the offset, so with 10 messages shown it
     * sends "10". Refresh and the first load send "0". Callers set loadState before calling this
     * method, because both the offset and the callback branch depend on it.
     */
    void loadData() {
        int index = loadState == ConstantManager.LoadData.LOADING.ordinal() ? adapter.getMessages().size() : 0;
        ApiService.getMessageList(context, "1", index + "", new ResponseCallback<SystemMeassageBean>() {
            @Override
            public void onError(Exception e, int requestCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null view means onDestroy has already run, so the response is dropped.
                        if (mRecyclerview != null) {
                            finishLoading();
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            mRecyclerview.setNoMore(true);
                        }
                    }
                });


            }

            @Override
            public void onSuccess(Object result, int requestCode) {
                SystemMeassageBean response = (SystemMeassageBean) result;
                if (mRecyclerview != null) {
                    // finishLoading reads loadState to pick which spinner to stop, so it must run
                    // before the state is reset to DEFAULT below.
                    finishLoading();
                    if (response != null && response.getInfo() != null) {
                        // fewer than 10 items: no more pages to load
                        if (response.getInfo().size() < ConstantManager.getInstance().pageSize) {
                            if (loadState == ConstantManager.LoadData.REFRESH.ordinal()) {
                                // Refresh replaces the list. Load more appends and notifies the
                                // adapter. Any other state, such as the first load, also replaces
                                // the list.
                                adapter.setMessages((ArrayList<SystemMeassageBean.InfoBean>) response.getInfo());
                            } else if (loadState == ConstantManager.LoadData.LOADING.ordinal()) {
                                adapter.getMessages().addAll(response.getInfo());
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.setMessages((ArrayList<SystemMeassageBean.InfoBean>) response.getInfo());
                            }
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            // A short page means the server has nothing further. For example, if
                            // pageSize is 10, a page of 7 marks the list as having no more.
                            mRecyclerview.setNoMore(true);
                        } else {
                            if (loadState == ConstantManager.LoadData.REFRESH.ordinal()) {
                                adapter.setMessages((ArrayList<SystemMeassageBean.InfoBean>) response.getInfo());
                            } else if (loadState == ConstantManager.LoadData.LOADING.ordinal()) {
                                adapter.getMessages().addAll(response.getInfo());
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.setMessages((ArrayList<SystemMeassageBean.InfoBean>) response.getInfo());
                            }
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            // A full page may have more after it, so load more is enabled again.
                            mRecyclerview.setNoMore(false);
                        }

                    } else {
                        // With no data in the response the list stays as it was, but the state is
                        // still reset so later gestures work.
                        loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                    }
                }
            }

            @Override
            public void onFailure(final String msg, int requestCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(msg);
                        if (mRecyclerview != null) {
                            finishLoading();
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            // Failure and error both mark the list as having no more after
                            // stopping the spinner and returning to DEFAULT.
                            mRecyclerview.setNoMore(true);
                        }
                    }
                });

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_messages;
    }

    @Override
    public void initView() {
        title.setTitle(getString(R.string.system_meassage_title));
        title.setDividerColor(ContextCompat.getColor(context, R.color.base_color_4));
        title.setLeftImageResource(R.drawable.ic_back);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // A refresh while another request is running is not queued; its spinner is stopped
                // at once.
                if (loadState == ConstantManager.LoadData.DEFAULT.ordinal()) {
                    loadState = ConstantManager.LoadData.REFRESH.ordinal();
                    loadData();
                } else {
                    mRecyclerview.refreshComplete();
                }

            }

            @Override
            public void onLoadMore() {
                // The same guard applies to load more, so a refresh and a load more never overlap.
                if (loadState == ConstantManager.LoadData.DEFAULT.ordinal()) {
                    loadState = ConstantManager.LoadData.LOADING.ordinal();
                    loadData();
                } else {
                    mRecyclerview.loadMoreComplete();
                }
            }
        });
        // The adapter has to exist before the first loadData, because the success callback writes
        // into it.
        adapter = new SystemMessageAdapter2(context);
        mRecyclerview.setAdapter(adapter);
        loadData();
    }

    /**
     * Only the spinner for the current state is stopped; in DEFAULT neither is, and the view is
     * still redrawn.
     */
    void finishLoading() {
        if (loadState == ConstantManager.LoadData.LOADING.ordinal()) {
            mRecyclerview.loadMoreComplete();
        } else if (loadState == ConstantManager.LoadData.REFRESH.ordinal()) {
            mRecyclerview.refreshComplete();
        }
        mRecyclerview.invalidate();
    }

    @Override
    protected void onDestroy() {
        // destroy releases the recycler view's resources, and setting the field to null is what
        // the callbacks test to skip UI work after this point.
        if (mRecyclerview != null) {
            mRecyclerview.destroy();
            mRecyclerview = null;
        }
        super.onDestroy();
    }
}

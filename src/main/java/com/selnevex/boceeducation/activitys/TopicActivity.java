/*
 * Shows the posts of one topic in a refreshable, pageable list, and lets the user open a post or
 * write a new one. start passes the topic id and name as extras, and initView reads them before
 * the layout is set up. Requests follow a single loadState gate: a gesture runs only from DEFAULT,
 * and each callback stops the matching spinner and returns to DEFAULT. initView makes no request;
 * onResume makes the first one and also refreshes the list after returning from the post editor or
 * a detail screen.
 */
package com.selnevex.boceeducation.activitys;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;

import com.base.base.BaseActivity;
import com.base.base.TitleBar;
import com.base.callback.ResponseCallback;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.ConstantManager;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.adapter.BaseClickAdapter;
import com.selnevex.boceeducation.adapter.CircleTopicAdapter;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.TopicBean;

import java.util.ArrayList;

public class TopicActivity extends MyBaseActivity {

    @Bind(R.id.title)
    TitleBar title;
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerview;
    CircleTopicAdapter adapter;
    private int loadState = ConstantManager.LoadData.DEFAULT.ordinal();
    /**
     * Filled from the "id" extra in initView. It is the topic sent with each list request and
     * handed to the post editor.
     */
    private String topicId = "";

    /**
     * The "id" and "name" keys here must match the keys initView reads.
     */
    public static void start(Context context, String topicId, String topicName) {
        Intent intent = new Intent(context, TopicActivity.class);
        intent.putExtra("id", topicId);
        intent.putExtra("name", topicName);
        context.startActivity(intent);
    }

    void loadData() {
        // For load more the offset is the number of topics already shown, so with 20 shown it
        // sends "20"; a refresh or a plain reload sends "0".
        int index = loadState == ConstantManager.LoadData.LOADING.ordinal() ? adapter.getTopics().size() : 0;
        ApiService.getEssayList(context, topicId, index + "", new ResponseCallback<TopicBean>() {
            @Override
            public void onError(Exception e, int requestCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checking for null skips UI work once onDestroy has cleared the view.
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
                TopicBean response = (TopicBean) result;
                if (mRecyclerview != null) {
                    // This runs before loadState is reset because finishLoading uses the current
                    // state to choose between loadMoreComplete and refreshComplete.
                    finishLoading();
                    if (response != null && response.getInfo() != null) {
                        // fewer than 10 items: no more pages to load
                        if (response.getInfo().size() < ConstantManager.getInstance().pageSize) {
                            if (loadState == ConstantManager.LoadData.REFRESH.ordinal()) {
                                adapter.setTopics((ArrayList<TopicBean.InfoBean>) response.getInfo());
                            } else if (loadState == ConstantManager.LoadData.LOADING.ordinal()) {
                                // Load more adds the new page to the adapter's list and notifies
                                // it; refresh and a plain reload replace the list.
                                adapter.getTopics().addAll(response.getInfo());
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.setTopics((ArrayList<TopicBean.InfoBean>) response.getInfo());
                            }
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            // A page shorter than pageSize ends paging. For example, if pageSize
                            // is 10, 4 topics returned means there are no more.
                            mRecyclerview.setNoMore(true);
                        } else {
                            if (loadState == ConstantManager.LoadData.REFRESH.ordinal()) {
                                adapter.setTopics((ArrayList<TopicBean.InfoBean>) response.getInfo());
                            } else if (loadState == ConstantManager.LoadData.LOADING.ordinal()) {
                                adapter.getTopics().addAll(response.getInfo());
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.setTopics((ArrayList<TopicBean.InfoBean>) response.getInfo());
                            }
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            // A full page allows another load more.
                            mRecyclerview.setNoMore(false);
                        }

                    } else {
                        // An empty response changes no data but still returns the state to
                        // DEFAULT.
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
                            // Error and failure stop the spinner, reset the state and disable
                            // further load more.
                            mRecyclerview.setNoMore(true);
                        }
                    }
                });

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_list;
    }

    @Override
    public void initView() {
        topicId = getIntent().getStringExtra("id");
        // A missing name extra gives an empty title instead of null.
        title.setTitle(getIntent().getStringExtra("name") == null ? "" : getIntent().getStringExtra("name"));
        title.setDividerColor(ContextCompat.getColor(context, R.color.base_color_4));
        title.setLeftImageResource(R.drawable.ic_back);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.addAction(new TitleBar.ImageAction(R.drawable.ic_post) {
            @Override
            public void setupView(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The post editor gets this topic's id, and onResume reloads the list when
                        // the user comes back.
                        BaseActivity.openActivity(context, IssueTopicActivity.class, topicId);
                    }
                });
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
                // A refresh while a request is running only stops its own spinner and starts
                // nothing.
                if (loadState == ConstantManager.LoadData.DEFAULT.ordinal()) {
                    loadState = ConstantManager.LoadData.REFRESH.ordinal();
                    loadData();
                } else {
                    mRecyclerview.refreshComplete();
                }

            }

            @Override
            public void onLoadMore() {
                // The same DEFAULT check keeps load more from overlapping another request.
                if (loadState == ConstantManager.LoadData.DEFAULT.ordinal()) {
                    loadState = ConstantManager.LoadData.LOADING.ordinal();
                    loadData();
                } else {
                    mRecyclerview.loadMoreComplete();
                }
            }
        });
        adapter = new CircleTopicAdapter(context);
        mRecyclerview.setAdapter(adapter);
        // The click position is one ahead of the topic index, so the code subtracts one. Position
        // 1 opens the first topic, getTopics().get(0).
        adapter.setOnItemClickListener(new BaseClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // 查看帖子详情
                BaseActivity.openActivity(context, TopicDetailsActivity.class, adapter.getTopics().get(position - 1).getId() + "");
            }
        });
    }

    /**
     * Neither spinner is stopped in DEFAULT, for example when onResume started the load.
     */
    void finishLoading() {
        if (loadState == ConstantManager.LoadData.LOADING.ordinal()) {
            mRecyclerview.loadMoreComplete();
        } else if (loadState == ConstantManager.LoadData.REFRESH.ordinal()) {
            mRecyclerview.refreshComplete();
        }

    }

    @Override
    protected void onDestroy() {
        // Clearing the field makes every callback that arrives later skip its UI updates.
        if (mRecyclerview != null) {
            mRecyclerview.destroy();
            mRecyclerview = null;
        }
        super.onDestroy();
    }

    /**
     * Runs on first display and on every return to this screen while no request is out. It
     * fetches offset 0 and replaces the list, so newly posted topics appear.
     */
    @Override
    protected void onResume() {
        if (loadState == ConstantManager.LoadData.DEFAULT.ordinal()) {
            loadData();
        }
        super.onResume();
    }
}

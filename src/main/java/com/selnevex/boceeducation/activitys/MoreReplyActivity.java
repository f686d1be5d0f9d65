/*
 * Shows one comment with its replies in a paged list and lets the user post a reply to the comment
 * or to one of its replies. start packs the comment and its id into the intent. initView reads
 * them back, wires up the list, the input box and the keyboard listener, then loads the first
 * page. loadState is shared by the pull listeners, loadReplies and stopRefreshing: a new load only
 * starts from DEFAULT, and each request callback that reaches the list sets it back to DEFAULT.
 * replyToId and hintText hold the current reply target; tapping a reply sets them, and they reset
 * when the keyboard is seen to close.
 */
package com.selnevex.boceeducation.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.base.base.TitleBar;
import com.base.callback.ResponseCallback;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.ConstantManager;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.adapter.BaseClickAdapter;
import com.selnevex.boceeducation.adapter.MoreReplyAdapter;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.MoreReplyBean;
import com.selnevex.boceeducation.bean.MoreReplyDetailsBean;
import com.selnevex.boceeducation.views.MoreReplyHeaderView;

import java.util.ArrayList;

/**
 * 更多回复界面
 */
public class MoreReplyActivity extends MyBaseActivity {
    @Bind(R.id.title)
    TitleBar title;
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerview;
    @Bind(R.id.fake_status_bar)
    View fakeStatusBar;
    @Bind(R.id.content_et)
    EditText contentEt;
    @Bind(R.id.publish_tv)
    TextView publishTv;
    @Bind(R.id.root_view)
    LinearLayout rootView;
    /**
     * Stays empty when the intent carries no id, and the publish button then refuses to post.
     */
    private String commentId = "";

    private MoreReplyDetailsBean replyDetails;
    private MoreReplyAdapter adapter;
    private MoreReplyHeaderView headerView;

    /**
     * Holds an ordinal of ConstantManager.LoadData. DEFAULT means idle, while REFRESH and LOADING
     * record which kind of load was last started.
     */
    private int loadState = ConstantManager.LoadData.DEFAULT.ordinal();//下拉刷新还是上拉加载

    /**
     * The comment goes under "data" and its id under "id", the keys that initView reads back.
     */
    public static void start(Context context, MoreReplyDetailsBean replyDetails, String commentId) {
        Intent starter = new Intent(context, MoreReplyActivity.class);
        starter.putExtra("data", replyDetails);
        starter.putExtra("id", commentId);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_reply;
    }

    /**
     * Target id sent with each post. It is "0" when no comment was passed in.
     */
    private String replyToId = "0";
    /**
     * Shown as the input hint and also put in front of the posted text.
     */
    private String hintText;
    /**
     * The last keyboard state seen by globalLayoutListener, so each open or close is acted on only
     * once.
     */
    private boolean keyboardVisible;

    @Override
    public void initView() {
        replyDetails = getIntent().getParcelableExtra("data");
        // A missing extra becomes "", so later checks see an empty string rather than null.
        commentId = getIntent().getStringExtra("id") == null ? "" : getIntent().getStringExtra("id");
        hintText = getResources().getString(R.string.add_a_comment_text);
        // When no comment is passed, hintText and replyToId keep their defaults.
        if (replyDetails != null) {
            replyToId = replyDetails.getId() + "";
            hintText = getResources().getString(R.string.reply_text) + replyDetails.getUser_name();
            contentEt.setText("");
            contentEt.setHint(hintText);
        }

        title.setTitle(getResources().getString(R.string.reply_comments_title));
        title.setDividerColor(ContextCompat.getColor(context, R.color.base_color_4));
        title.setLeftImageResource(R.drawable.ic_back);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreReplyActivity.this.finish();
            }
        });

        //创建默认的线性LayoutManager
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerview.setLayoutManager(linearLayoutManager);

        headerView = new MoreReplyHeaderView(context, replyDetails);
        // The comment itself is shown as a header above the replies.
        mRecyclerview.addHeaderView(headerView);

        // 设置上拉加载或下拉刷新监听
        mRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh only starts when no other load is running. Otherwise the pull
                // indicator is stopped at once, so it does not spin with no request behind it.
                if (loadState == ConstantManager.LoadData.DEFAULT.ordinal()) {
                    loadState = ConstantManager.LoadData.REFRESH.ordinal();
                    loadReplies();
                } else {
                    mRecyclerview.refreshComplete();// 置刷新操作停止
                }
            }

            @Override
            public void onLoadMore() {
                // Same guard for load-more. Setting LOADING makes loadReplies request from the
                // current item count.
                if (loadState == ConstantManager.LoadData.DEFAULT.ordinal()) {
                    loadState = ConstantManager.LoadData.LOADING.ordinal();
                    loadReplies();
                } else {
                    mRecyclerview.loadMoreComplete();// 置加载操作停止
                }
            }
        });

        // 初始化Adapter
        adapter = new MoreReplyAdapter(context);
        //为mRecyclerView设置Adapter
        mRecyclerview.setAdapter(adapter);
        mRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change in scroll state, including the start of a drag, hides the keyboard.
                if (rootView != null)
                    closeSoftInput(rootView);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // 设置回复点击事件
        adapter.setOnItemClickListener(new BaseClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is shifted by two before indexing getItems(), so position 2 selects
                // the first reply. The tapped reply becomes the target, and its user name goes
                // into the hint.
                replyToId = ((MoreReplyBean.InfoBean) adapter.getItems().get(position - 2)).getId() + "";
                hintText = getResources().getString(R.string.reply_text) + ((MoreReplyBean.InfoBean) adapter.getItems().get(position - 2)).getUser_name();
                contentEt.setHint(hintText);
                contentEt.requestFocus();
                // 弹出键盘
                showSoftInput(contentEt);
            }
        });

        publishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A post needs both a comment id and non-empty text. Otherwise only a toast is
                // shown.
                if (TextUtils.isEmpty(commentId)) {
                    showToast("发表失败！");
                } else if (TextUtils.isEmpty(contentEt.getText().toString())) {
                    showToast("内容为空！");
                } else {
                    // 发表回复或评价
                    String content = hintText + "：" + contentEt.getText().toString();
                    postReply(commentId, replyToId, content);
                    closeSoftInput(contentEt);
                }
            }
        });

        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The toast fires only when the text is exactly 150 characters long, not on every
                // change above that.
                if (s.toString().length() == 150) {
                    showToast("不能超过150个字");
                }
            }
        });

        // 注册监听键盘弹出事件
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        // The first load runs with loadState at DEFAULT, so it requests from index 0 and replaces
        // the adapter data.
        loadReplies();

    }

    /**
     * 全局布局监听
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int hintHeight = fakeStatusBar.getHeight();
            // heightDifference is the part of the root view not covered by the visible frame.
            // After the fake status bar height is taken off, more than 150 px counts as keyboard
            // open and less than 150 as closed. For example, a root of 1920, a visible frame from
            // 0 to 1100 and a status bar of 60 give 820 − 60 = 760, which is over 150, so
            // keyboardVisible becomes true.
            int heightDifference = rootView.getRootView().getHeight() - (r.bottom - r.top);

            // Checking the stored state first means the reset below runs once per close, not on
            // every layout pass.
            if (keyboardVisible) {        // 隐藏键盘时的高度
                if (heightDifference - hintHeight < 150) {
                    keyboardVisible = false;
                    // 隐藏键盘后清除评论框焦点
                    contentEt.clearFocus();
                    // On close the reply target falls back to the passed comment, or to "0" when
                    // there is none, and any typed text is discarded.
                    if (replyDetails != null) {
                        replyToId = replyDetails.getId() + "";
                        hintText = "回复 " + replyDetails.getUser_name();
                    } else {
                        replyToId = "0";
                        hintText = "请发表你的评论";
                    }
                    contentEt.setText("");
                    contentEt.setHint(hintText);
                }

            } else  // 显示键盘时的高度
            if (heightDifference - hintHeight > 150) {
                keyboardVisible = true;
            }
        }
    };

    /**
     * 请求服务器加载更多数据
     */
    void loadReplies() {
        // Without a comment there is nothing to page, so this only shows a toast.
        if (replyDetails == null) {
            showToast("请稍后重试!");
            return;
        }
        // Offset for the request: 0 for a refresh or the first load, and the current item count
        // for load-more. With 20 replies shown, load-more asks from "20".
        int index = 0;
        if (ConstantManager.LoadData.LOADING.ordinal() == loadState) {
            index = adapter.getItems().size();
        }
        ApiService.getReplyContent(context, replyDetails.getId() + "", index + "", new ResponseCallback<MoreReplyBean>() {
            @Override
            public void onError(Exception e, int code) {
                // 解决加载不到数据时返回错误时仍然显示正在加载
                MoreReplyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An error stops the indicator, returns to idle and marks the list as
                        // having no more pages. Only a later full page calls setNoMore(false).
                        if (mRecyclerview != null) {
                            stopRefreshing();
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            mRecyclerview.setNoMore(true);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(Object data, int code) {
                final MoreReplyBean moreReplyBean = (MoreReplyBean) data;
                if (mRecyclerview != null) {
                    // stopRefreshing runs while loadState still holds REFRESH or LOADING, because
                    // it uses that value to pick which indicator to stop.
                    stopRefreshing();
                    //判断更新到最后一页
                    if (moreReplyBean != null && moreReplyBean.getInfo() != null) {
                        // A page shorter than pageSize is taken as the last page. With pageSize
                        // 10, receiving 7 sets no-more and receiving 10 keeps load-more open. Both
                        // branches handle the data the same way: REFRESH and DEFAULT replace it,
                        // and LOADING appends.
                        if (moreReplyBean.getInfo().size() < ConstantManager.getInstance().pageSize) {
                            if (loadState == ConstantManager.LoadData.REFRESH.ordinal()) {
                                adapter.setData((ArrayList<MoreReplyBean.InfoBean>) moreReplyBean.getInfo());
                            } else if (loadState == ConstantManager.LoadData.LOADING.ordinal()) {
                                // Appends to the adapter's own list in place, then redraws the
                                // whole list.
                                adapter.getItems().addAll(moreReplyBean.getInfo());
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.setData((ArrayList<MoreReplyBean.InfoBean>) moreReplyBean.getInfo());
                            }
                            //设置参数到达某个数量时不再加载
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            mRecyclerview.setNoMore(true);

                        } else {
                            if (loadState == ConstantManager.LoadData.REFRESH.ordinal()) {
                                adapter.setData((ArrayList<MoreReplyBean.InfoBean>) moreReplyBean.getInfo());
                            } else if (loadState == ConstantManager.LoadData.LOADING.ordinal()) {
                                adapter.getItems().addAll(moreReplyBean.getInfo());
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.setData((ArrayList<MoreReplyBean.InfoBean>) moreReplyBean.getInfo());
                            }
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            mRecyclerview.setNoMore(false);
                        }
                    } else {
                        loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                    }
                }
            }

            @Override
            public void onFailure(final String message, int code) {
                // Shows the server's message, then resets the list the same way onError does.
                MoreReplyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MoreReplyActivity.this.showToast(message);
                        if (mRecyclerview != null) {
                            stopRefreshing();
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            mRecyclerview.setNoMore(true);
                        }

                    }
                });
            }
        });
    }

    /**
     * 发表或回复评论
     */
    void postReply(final String id, String replyToId, final String content) {
        // Sends the text for comment id, with replyToId as the reply target.
        ApiService.replyEssay(context, id, replyToId, content, new ResponseCallback() {
            @Override
            public void onError(Exception e, int code) {
                MoreReplyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MoreReplyActivity.this.showToast("评价失败！");
                    }
                });

            }

            @Override
            public void onSuccess(Object data, int code) {
                // After a successful post, loadReplies runs with the current loadState, normally
                // DEFAULT. The list is then fetched again from index 0 and replaced.
                MoreReplyActivity.this.showToast("评价成功！");
                loadReplies();
            }

            @Override
            public void onFailure(final String message, int code) {
                MoreReplyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MoreReplyActivity.this.showToast(message);
                    }
                });
            }
        });
    }

    /**
     * 停止刷新
     */
    void stopRefreshing() {
        // Only the indicator that matches the running load is stopped. In DEFAULT neither one is.
        if (loadState == ConstantManager.LoadData.LOADING.ordinal()) {
            mRecyclerview.loadMoreComplete();
        } else if (loadState == ConstantManager.LoadData.REFRESH.ordinal()) {
            mRecyclerview.refreshComplete();
        }
        mRecyclerview.invalidate();
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops onGlobalLayout from running for this activity once it is
        // torn down.
        if (rootView != null) {
            // 移除键盘弹出监听
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        // The field is nulled after destroy, and the request callbacks check it for null before
        // they touch the list.
        if (mRecyclerview != null) {
            mRecyclerview.destroy();
            mRecyclerview = null;
        }
        super.onDestroy();
    }
}

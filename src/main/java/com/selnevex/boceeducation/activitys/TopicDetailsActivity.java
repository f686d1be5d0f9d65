/*
 * Shows one topic's detail header above a paged list of comments, and lets the user post a new
 * comment or reply to an existing one. initView wires the title bar, list, input box and
 * listeners, then loads the first page. loadComments and postComment call ApiService and update
 * the shared CommentAdapter, and loadState keeps a refresh and a load-more from overlapping.
 * replyToId and replyHint hold the current reply target: item clicks and ReplyEvent set them, and
 * the global layout listener resets them once the soft keyboard closes.
 */
package com.selnevex.boceeducation.activitys;

import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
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
import com.selnevex.boceeducation.adapter.CommentAdapter;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.MoreReplyDetailsBean;
import com.selnevex.boceeducation.bean.TopicDetailsCommentBean;
import com.selnevex.boceeducation.event.ReplyEvent;
import com.selnevex.boceeducation.event.ReplyIdEvent;
import com.selnevex.boceeducation.views.TopicDetailsHeaderView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicDetailsActivity extends MyBaseActivity {

    @Bind(R.id.title)
    TitleBar title;
    @Bind(R.id.fake_status_bar)
    View fakeStatusBar;
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerview;
    TopicDetailsHeaderView headerView;
    @Bind(R.id.content_et)
    EditText contentEt;
    @Bind(R.id.publish_tv)
    TextView publishTv;
    @Bind(R.id.root_view)
    LinearLayout rootView;
    CommentAdapter commentAdapter;
    /**
     * Read from the "id" intent extra in initView; publishing is refused while it is null or
     * empty.
     */
    String topicId = "";
    /**
     * Hint shown in the input box; when replying, it is also the prefix placed before the typed
     * text on publish.
     */
    private String replyHint;
    /**
     * Ordinal of ConstantManager.LoadData: DEFAULT when idle, REFRESH or LOADING while a request
     * is in flight. loadComments and finishRefresh read it to choose the offset, how the list is
     * updated and which spinner to stop.
     */
    private int loadState = ConstantManager.LoadData.DEFAULT.ordinal();
    /**
     * "0" means a top-level comment; any other value is the id of the comment being replied to,
     * passed as the second argument of postComment.
     */
    private String replyToId = "0";

    /**
     * Set by layoutListener so that the keyboard-closed reset runs once per close rather than on
     * every layout pass.
     */
    private boolean keyboardShown;

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_details;
    }

    @Override
    public void initView() {
        // Pairs with the unregister in onDestroy; both onMessageEvent overloads depend on this
        // registration.
        EventBus.getDefault().register(this);

        replyHint = getResources().getString(R.string.add_a_comment_text);

        title.setTitle(getString(R.string.topic_details_title));
        title.setDividerColor(ContextCompat.getColor(context, R.color.base_color_4));
        title.setLeftImageResource(R.drawable.ic_back);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topicId = getIntent().getStringExtra("id");
        headerView = new TopicDetailsHeaderView(context, topicId);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.addHeaderView(headerView);
        mRecyclerview.setRefreshProgressStyle(19);
        mRecyclerview.setLoadingMoreProgressStyle(7);

        commentAdapter = new CommentAdapter(context);
        mRecyclerview.setAdapter(commentAdapter);

        // After 100 ms, scrolls the list back to position 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerview.scrollToPosition(0);
            }
        }, 100);

        mRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh starts only from DEFAULT. If another load is running, refreshComplete
                // just stops the pull-to-refresh indicator, so two requests never overlap.
                if (loadState == ConstantManager.LoadData.DEFAULT.ordinal()) {
                    loadState = ConstantManager.LoadData.REFRESH.ordinal();
                    loadComments();
                } else {
                    mRecyclerview.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
                // Same guard for load-more: an overlapping request is skipped, and
                // loadMoreComplete stops the footer spinner.
                if (loadState == ConstantManager.LoadData.DEFAULT.ordinal()) {
                    loadState = ConstantManager.LoadData.LOADING.ordinal();
                    loadComments();
                } else {
                    mRecyclerview.loadMoreComplete();
                }
            }
        });

        mRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state hides the keyboard; the null check covers calls after
                // unbind has cleared the view fields.
                if (rootView != null) {
                    closeSoftInput(rootView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mRecyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_UP hides the keyboard, and returning false leaves the event to the
                // list so it still scrolls and clicks.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (rootView != null) {
                            closeSoftInput(rootView);
                        }
                        break;
                }
                return false;
            }
        });

        commentAdapter.setOnItemClickListener(new BaseClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // 打开评论输入框
                replyToId = (commentAdapter.getList().get(position - 2).getId()) + "";
                // The hint is the reply text followed by the author's name; publishing later
                // prefixes it to the content.
                replyHint = getResources().getString(R.string.reply_text) + commentAdapter.getList().get(position - 2).getUser_name();
                contentEt.setHint(replyHint);
                contentEt.requestFocus();
                showSoftInput(contentEt);
            }
        });

        publishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(topicId)) {
                    showToast("发表失败！");
                    return;
                }
                if (TextUtils.isEmpty(contentEt.getText().toString())) {
                    showToast("内容为空！");
                    return;
                }

                String content;
                // A reply's content becomes replyHint, a full-width colon, then the typed text; a
                // top-level comment sends the text alone.
                if ("0".equals(replyToId)) {
                    content = contentEt.getText().toString();
                } else {
                    content = replyHint + "：" + contentEt.getText().toString();
                }

                // Passes the topic id first and the reply target second. The input is cleared only
                // later, when layoutListener sees the keyboard close.
                postComment(topicId, replyToId, content);
                closeSoftInput(contentEt);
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
                // Warns only when the length is exactly 150; this code does not itself cut the
                // text.
                if (s.toString().length() == 150) {
                    showToast("不能超过150个字");
                }
            }
        });

        // Removed again in onDestroy.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // The initial load runs with loadState DEFAULT, so it asks for offset 0 and replaces the
        // list.
        loadComments();
    }

    void loadComments() {
        // The page value is an item offset that only load-more sets to the current list size. For
        // example, with 10 comments loaded it sends "10"; refresh and initial loads send "0".
        int pageNum = 0;
        if (ConstantManager.LoadData.LOADING.ordinal() == loadState) {
            pageNum = commentAdapter.getList().size();
        }
        ApiService.getReplyList(context, topicId, pageNum + "", new ResponseCallback<TopicDetailsCommentBean>() {
            @Override
            public void onError(Exception e, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // mRecyclerview is null after onDestroy, so a late response makes no UI
                        // change.
                        if (mRecyclerview != null) {
                            finishRefresh();
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            mRecyclerview.setNoMore(true);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(Object data, int id) {
                TopicDetailsCommentBean response = (TopicDetailsCommentBean) data;
                if (mRecyclerview != null) {
                    // finishRefresh must run before loadState is reset, because it reads the state
                    // to pick which indicator to stop.
                    finishRefresh();
                    if (response != null && response.getInfo() != null) {
                        // fewer items than a full page (10) means there is no more data
                        if (response.getInfo().size() < ConstantManager.getInstance().pageSize) {
                            if (loadState == ConstantManager.LoadData.REFRESH.ordinal()) {
                                commentAdapter.setList((ArrayList) response.getInfo());
                            } else if (loadState == ConstantManager.LoadData.LOADING.ordinal()) {
                                commentAdapter.getList().addAll(response.getInfo());
                                commentAdapter.notifyDataSetChanged();
                            } else {
                                commentAdapter.setList((ArrayList) response.getInfo());
                            }
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            mRecyclerview.setNoMore(true);
                        } else {
                            // On a full page, the list is appended or replaced the same way, but
                            // setNoMore(false) keeps load-more enabled.
                            if (loadState == ConstantManager.LoadData.REFRESH.ordinal()) {
                                commentAdapter.setList((ArrayList) response.getInfo());
                            } else if (loadState == ConstantManager.LoadData.LOADING.ordinal()) {
                                commentAdapter.getList().addAll(response.getInfo());
                                commentAdapter.notifyDataSetChanged();
                            } else {
                                commentAdapter.setList((ArrayList) response.getInfo());
                            }
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            mRecyclerview.setNoMore(false);
                        }
                    } else {
                        // A null response or null info leaves the list unchanged and only returns
                        // the state to idle.
                        loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                    }
                }
            }

            @Override
            public void onFailure(final String message, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecyclerview != null) {
                            finishRefresh();
                            showToast(message);
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            mRecyclerview.setNoMore(true);
                        }
                    }
                });
            }
        });
    }


    /**
     * Stops only the indicator of the running load; in DEFAULT it does nothing.
     */
    void finishRefresh() {
        if (loadState == ConstantManager.LoadData.LOADING.ordinal()) {
            mRecyclerview.loadMoreComplete();
        } else if (loadState == ConstantManager.LoadData.REFRESH.ordinal()) {
            mRecyclerview.refreshComplete();
        }
    }

    /**
     * Sends the comment through ApiService.replyEssay. On success it calls loadComments, which
     * asks for offset 0 and replaces the list whenever loadState is DEFAULT at that moment, so the
     * new comment can appear.
     */
    void postComment(String replyId, String toUserId, String content) {
        ApiService.replyEssay(context, replyId, toUserId, content, new ResponseCallback() {
            @Override
            public void onError(Exception e, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("评价失败！");
                    }
                });

            }

            @Override
            public void onSuccess(Object response, int id) {
                showToast("评价成功！");
                loadComments();
            }

            @Override
            public void onFailure(final String message, int id) {
                runOnUiThread(new Runnable() {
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
        // Unregistering and removing the layout listener before the views go keeps events and
        // layout callbacks from reaching this activity after destruction.
        EventBus.getDefault().unregister(this);

        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        if (mRecyclerview != null) {
            mRecyclerview.destroy();
            // The null checks in the loadComments callbacks rely on this field being nulled.
            mRecyclerview = null;
        }
        super.onDestroy();
        System.gc();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReplyIdEvent event) {
        // Opens MoreReplyActivity for the first comment whose id, as a string, equals the event
        // id; if none matches, nothing happens.
        if (commentAdapter == null || commentAdapter.getList() == null) return;
        for (int i = 0; i < commentAdapter.getList().size(); i++) {
            if ((commentAdapter.getList().get(i).getId() + "").equals(event.getId())) {
                // Copies the id, content, user name, creation time and image of the matched
                // comment into the bean that is passed on.
                MoreReplyDetailsBean moreReplyDetailsBean = new MoreReplyDetailsBean(
                        commentAdapter.getList().get(i).getId(),
                        commentAdapter.getList().get(i).getContent(),
                        commentAdapter.getList().get(i).getUser_name(),
                        commentAdapter.getList().get(i).getCreate_time(),
                        commentAdapter.getList().get(i).getUser_img()
                );
                MoreReplyActivity.start(context, moreReplyDetailsBean, topicId);
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReplyEvent event) {
        // Same reply setup as an item click, but driven by the ReplyEvent's reply instead of a
        // list position.
        replyToId = event.getReply().getId() + "";
        replyHint = getResources().getString(R.string.reply_text) + event.getReply().getUser_name();
        contentEt.setHint(replyHint);
        contentEt.requestFocus();
        showSoftInput(contentEt);
    }


    /**
     * Detects the soft keyboard by comparing the root view height with the visible window frame,
     * less the fake status bar height, against a 150 px threshold.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            //r will be populated with the coordinates of your view that area still visible.
            rootView.getWindowVisibleDisplayFrame(r);

            int statusBarHeight = fakeStatusBar.getHeight();
            // For example, with root 1920, visible 1200 and status bar 60: 720 - 60 = 660 > 150,
            // so the keyboard counts as shown. After it closes, visible 1860 gives 60 - 60 = 0 <
            // 150.
            int heightDiff = rootView.getRootView().getHeight() - (r.bottom - r.top);
            if (keyboardShown) {
                if (heightDiff - statusBarHeight < 150) { // keyboard was closed, reset the input
                    keyboardShown = false;
                    contentEt.clearFocus();
                    // Closing the keyboard cancels any pending reply: the target goes back to "0",
                    // the hint back to the default, and the typed text is cleared.
                    replyToId = "0";
                    replyHint = getResources().getString(R.string.add_a_comment_text);
                    contentEt.setText("");
                    contentEt.setHint(replyHint);
                }
            } else {
                if (heightDiff - statusBarHeight > 150) {
                    keyboardShown = true;
                }
            }
        }
    };


}

/*
 * Shows the user's circle messages in a paged XRecyclerView and lets them reply to one.
 * loadMessages fetches pages, and loadState records whether a request is a first load, a refresh
 * or a load-more, so the response either replaces or extends the adapter's list. A
 * ChatMessageEvent received over EventBus sets the reply target, shows the bottom input bar and
 * opens the keyboard; publishing sends the reply and clears that state. A global layout listener
 * tracks keyboard visibility from the window's visible frame, and once the keyboard closes it
 * hides the input bar and resets the reply state.
 */
package com.selnevex.boceeducation.activitys;

import android.graphics.Rect;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.base.base.BaseActivity;
import com.base.base.TitleBar;
import com.base.callback.ResponseCallback;
import com.base.callback.SimpleCallback;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.ConstantManager;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.adapter.BaseClickAdapter;
import com.selnevex.boceeducation.adapter.SystemMessageAdapter;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.SystemMeassageBean;
import com.selnevex.boceeducation.event.ChatMessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：圈子消息
 */
public class CircleMessageActivity extends MyBaseActivity {
    @Bind(R.id.fake_status_bar)
    View fakeStatusBar;
    @Bind(R.id.title)
    TitleBar title;
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerview;
    @Bind(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @Bind(R.id.root_view)
    RelativeLayout rootView;
    @Bind(R.id.content_et)
    EditText contentEt;
    @Bind(R.id.publish_tv)
    TextView publishTv;
    @Bind(R.id.bottom_view)
    View bottomView;
    /**
     * Reply target set by the last ChatMessageEvent; while it is empty there is no target, and
     * publishing only shows a failure toast.
     */
    private String replyToId = "";
    private String hintText = "";
    private String replyToName = "";
    /**
     * Type copied from the event; only 2 and 3 put the reply prefix into the hint and into the
     * content that is sent, and any other value sends an empty content string.
     */
    private int replyType = 0;
    private SystemMessageAdapter adapter;
    /**
     * Ordinal of ConstantManager.LoadData. Any value other than DEFAULT means a request is pending
     * and blocks further refresh or load-more until a response callback resets it.
     */
    private int loadState = ConstantManager.LoadData.DEFAULT.ordinal();
    /**
     * Set to true when the layout listener sees the keyboard open and back to false when it sees
     * it close; it starts false.
     */
    private boolean keyboardVisible;

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_message;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so onMessageEvent receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
        hintText = getResources().getString(R.string.add_a_comment_text);
        title.setTitle(getResources().getString(R.string.circle_meassage_title));
        title.setDividerColor(ContextCompat.getColor(context, R.color.base_color_4));
        title.setLeftImageResource(R.drawable.ic_back);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        mRecyclerview.setRefreshProgressStyle(19);
        mRecyclerview.setLoadingMoreProgressStyle(7);
        mRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull while a request is pending only ends the pull animation and does not
                // start a second request.
                if (loadState == ConstantManager.LoadData.DEFAULT.ordinal()) {
                    loadState = ConstantManager.LoadData.REFRESH.ordinal();
                    loadMessages();

                } else {
                    mRecyclerview.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
                if (loadState == ConstantManager.LoadData.DEFAULT.ordinal()) {
                    loadState = ConstantManager.LoadData.LOADING.ordinal();
                    loadMessages();
                } else {
                    mRecyclerview.loadMoreComplete();
                }
            }
        });

        adapter = new SystemMessageAdapter(context);
        mRecyclerview.setAdapter(adapter);
        // The reply bar stays hidden until a ChatMessageEvent picks a reply target.
        bottomLayout.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        //添加布局的全局监听器，可监听布局的任何改变，例如键盘收起跟调出
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        //列表滑动事件监听
        mRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll while the reply bar is showing drops focus, closes the keyboard and
                // hides the bar; the fields are tested for null first because unbind sets them to
                // null.
                if (bottomView != null && bottomLayout != null && contentEt != null && bottomLayout.getVisibility() == View.VISIBLE) {
                    contentEt.clearFocus();
                    closeSoftInput(contentEt);
                    bottomLayout.setVisibility(View.GONE);
                    bottomView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        //列表触摸收起键盘事件
        mRecyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the list for scrolling and item clicks; the
                // keyboard is closed only when the finger lifts.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (rootView != null) {
                        closeSoftInput(rootView);
                    }
                }
                return false;
            }
        });
        //item 的点击事件
        adapter.setOnItemClickListener(new BaseClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item position is reduced by one before it indexes the adapter's message
                // list, so position 1 opens the first message; the essay id is turned into a
                // string for the detail screen.
                BaseActivity.openActivity(context, TopicDetailsActivity.class,
                        ((SystemMeassageBean.InfoBean) adapter.getMessages().get(position - 1)).getEssay_id() + "");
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
                // The toast appears only when the text is exactly 150 characters long.
                if (s.toString().length() == 150) {
                    showToast("不能超过150个字");
                }
            }
        });
        // The first load runs with loadState DEFAULT, so it sends offset 0 and the response
        // replaces the list.
        loadMessages();

    }

    void loadMessages() {
        //加载更多时取已加载的条数，刷新或第一次加载时为0
        int lastId = 0;
        // For load-more the offset is the number of messages already shown, so with 30 loaded the
        // request sends "30" and asks for what follows them.
        if (ConstantManager.LoadData.LOADING.ordinal() == loadState) {
            lastId = adapter.getMessages().size();
        }
        ApiService.getMessageList(context, "", lastId + "", new ResponseCallback<SystemMeassageBean>() {
            @Override
            public void onError(final Exception e, int id) {
                // The pending animation is ended before loadState is reset, because
                // finishRefreshing picks which animation to stop from the current state.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecyclerview != null) {
                            finishRefreshing();
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            mRecyclerview.setNoMore(true);
                        }
                    }
                });

            }

            @Override
            public void onSuccess(Object response, int id) {
                SystemMeassageBean systemMeassageBean = (SystemMeassageBean) response;
                if (mRecyclerview != null) {
                    finishRefreshing();
                    if (systemMeassageBean != null && systemMeassageBean.getInfo() != null) {
                        //不足一页时没有更多数据
                        if (systemMeassageBean.getInfo().size() < ConstantManager.getInstance().pageSize) {
                            if (loadState == ConstantManager.LoadData.REFRESH.ordinal()) {
                                adapter.setMessages((ArrayList<SystemMeassageBean.InfoBean>) systemMeassageBean.getInfo());
                            } else if (loadState == ConstantManager.LoadData.LOADING.ordinal()) {
                                // Load-more appends to the adapter's own list in place and then
                                // redraws, while refresh and first load replace the list.
                                adapter.getMessages().addAll(systemMeassageBean.getInfo());
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.setMessages((ArrayList<SystemMeassageBean.InfoBean>) systemMeassageBean.getInfo());
                            }

                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            mRecyclerview.setNoMore(true);
                        } else {
                            if (loadState == ConstantManager.LoadData.REFRESH.ordinal()) {
                                adapter.setMessages((ArrayList<SystemMeassageBean.InfoBean>) systemMeassageBean.getInfo());
                            } else if (loadState == ConstantManager.LoadData.LOADING.ordinal()) {
                                adapter.getMessages().addAll(systemMeassageBean.getInfo());
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.setMessages((ArrayList<SystemMeassageBean.InfoBean>) systemMeassageBean.getInfo());
                            }
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            mRecyclerview.setNoMore(false);
                        }
                    } else {
                        // A null response or null info only returns the state to DEFAULT; the list
                        // and the no-more flag stay as they were.
                        loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                    }
                }


            }

            @Override
            public void onFailure(final String s, int i) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The server's failure text is shown first; then the list stops loading
                        // and is marked as having no more data.
                        showToast(s);
                        if (mRecyclerview != null) {
                            finishRefreshing();
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            mRecyclerview.setNoMore(true);
                        }
                    }
                });

            }
        });
    }

    //关闭加载
    void finishRefreshing() {
        // Must run before loadState is reset; with DEFAULT it stops neither animation.
        if (loadState == ConstantManager.LoadData.LOADING.ordinal()) {
            mRecyclerview.loadMoreComplete();

        } else if (loadState == ConstantManager.LoadData.REFRESH.ordinal()) {
            mRecyclerview.refreshComplete();
        }
    }

    @Override
    protected void onDestroy() {
        if (mRecyclerview != null) {
            mRecyclerview.destroy();
            mRecyclerview = null;
        }
        EventBus.getDefault().unregister(this);
        // The layout listener is removed here, so it no longer reads rootView and fakeStatusBar
        // once the activity is torn down.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChatMessageEvent chatMessageEvent) {
        //初始化值
        replyToId = "";
        replyToName = "";
        hintText = "";
        replyType = 0;
        // Each event clears the previous target, type and draft text, so a new target never
        // inherits the old one's id, name or type.
        contentEt.setText("");
        if (!TextUtils.isEmpty(chatMessageEvent.getId())) {
            replyToId = chatMessageEvent.getId();
        }

        if (!TextUtils.isEmpty(chatMessageEvent.getName())) {
            replyToName = chatMessageEvent.getName();
        }

        replyType = chatMessageEvent.getType();
        // Types 3 and 2 get the reply text followed by the name as their hint; any other type
        // leaves the hint empty.
        if (replyType == 3) {
            hintText = getResources().getString(R.string.reply_text) + replyToName;
        } else if (replyType == 2) {
            hintText = getResources().getString(R.string.reply_text) + replyToName;
        }
        contentEt.setHint(hintText);

        bottomLayout.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
        // The bar is made visible before focus is requested, because a GONE EditText cannot take
        // focus.
        contentEt.requestFocus();
        //获取输入法使用权
        showSoftInput(contentEt);
    }

    /**
     * 回复圈子内容
     */
    void replyComment(String id, String type, String content) {
        // On failure a fixed toast is shown and the server's message is not used; on success a
        // toast is shown and the list is not reloaded.
        ApiService.replyMessage(context, id, type, content, new SimpleCallback() {
            @Override
            public void onFailure(String content) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("回复失败！");
                    }
                });
            }

            @Override
            public void onSuccess() {
                showToast("回复成功！");
            }
        });
    }

    @OnClick(R.id.publish_tv)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.publish_tv:
                String content;
                // Without a target from a ChatMessageEvent nothing is sent.
                if (TextUtils.isEmpty(replyToId)) {
                    showToast("发表失败！");
                    return;
                }
                String id = replyToId;
                if (TextUtils.isEmpty(contentEt.getText().toString())) {
                    showToast("内容为空！");
                    return;
                }
                content = "";
                // For types 2 and 3 the content is the hint, a full-width colon and the typed
                // text, so hint H and input "hi" send "H：hi".
                if (replyType == 2) {
                    content = hintText + "：" + contentEt.getText().toString();
                } else if (replyType == 3) {
                    content = hintText + "：" + contentEt.getText().toString();
                }
                // The reply state is cleared as soon as the request starts rather than when it
                // returns, so the input is reset even if the reply later fails.
                replyComment(id, replyType + "", content);
                //初始化值
                replyToId = "";
                replyToName = "";
                hintText = "";
                replyType = 0;
                contentEt.setText("");
                // Closing the keyboard lets the layout listener see it close, hide the bar and
                // restore the default hint.
                closeSoftInput(contentEt);
                break;

        }
    }

    /**
     * 监听系统软件盘的弹出与隐藏
     * 通过回调来监听
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            //应用可以显示的区域。此处包括应用占用的区域，包括标题栏不包括状态栏
            Rect rect = new Rect();
            // getWindowVisibleDisplayFrame gives the part of the window that the keyboard does not
            // cover; the root view's height minus that part's height is the covered height.
            rootView.getWindowVisibleDisplayFrame(rect);
            // The fake status bar's height is subtracted from that difference so the status bar
            // area is not counted as keyboard.
            int minKeyboardHeight = fakeStatusBar.getHeight();
            //布局最外层的高度减去可见区域的高度等于键盘的高度
            int displayHeight = rect.bottom - rect.top;
            // Example: a root height of 1920, a visible height of 1856 and a status bar of 64 give
            // 1920-1856-64 = 0, so the keyboard counts as closed; a visible height of 1100 gives
            // 756, which is above 150, so it counts as open.
            int keyboardHeight = rootView.getRootView().getHeight() - displayHeight;
            // Only changes of state act: the flag turns true once the gap exceeds 150, and turns
            // false, hiding the bar and clearing the reply state, once the gap drops below 150.
            if (keyboardVisible) {
                //键盘打开的状态
                if (keyboardHeight - minKeyboardHeight < 150) {
                    keyboardVisible = false;
                    contentEt.clearFocus();
                    replyToId = "";
                    replyToName = "";
                    hintText = "";
                    replyType = 0;
                    hintText = getResources().getString(R.string.add_a_comment_text);
                    contentEt.setText("");
                    contentEt.setHint(hintText);
                    bottomLayout.setVisibility(View.GONE);
                    bottomView.setVisibility(View.GONE);
                }

            } else {
                //键盘关闭的状态
                if (keyboardHeight - minKeyboardHeight > 150) {
                    keyboardVisible = true;
                }
            }
        }
    };

}

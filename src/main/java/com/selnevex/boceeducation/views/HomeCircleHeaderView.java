/*
 * Circle tab header built in code: a title bar with a manage toggle above a list of the user's
 * circles. refreshData fills the list from ApiService.getMyTopics, or empties it when no one is
 * logged in, and a tap on a row opens TopicActivity for that circle. The editing flag is shared by
 * the toggle and refreshData, so circles loaded while managing already carry the flag.
 */
package com.selnevex.boceeducation.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.base.BaseActivity;
import com.base.callback.ResponseCallback;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.UserSession;
import com.selnevex.boceeducation.activitys.TopicActivity;
import com.selnevex.boceeducation.adapter.BaseClickAdapter;
import com.selnevex.boceeducation.adapter.MyCircleAdapter;
import com.selnevex.boceeducation.bean.MyCircleBean;

import java.util.ArrayList;

/**
 * The head of the Circle tab: the circles the user joined; a tap opens one, and in the managing
 * mode each can be left.
 */
public class HomeCircleHeaderView extends LinearLayout {
    /**
     * Created in the constructor, fed by refreshData and read by both click listeners, which index
     * into its items.
     */
    private final MyCircleAdapter adapter;
    /** Whether the circles show their leave buttons. */
    private boolean editing;

    public HomeCircleHeaderView(final Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = BaseActivity.dpToPx(12);
        LinearLayout bar = new LinearLayout(context);
        TextView title = new TextView(context);
        title.setText(R.string.my_circle_title);
        title.setPadding(padding, padding, padding, padding);
        // Zero width with weight 1 lets the title take all the space left over, pushing the manage
        // text to the right end.
        bar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView manage = new TextView(context);
        manage.setText(R.string.manage_circle_text);
        manage.setPadding(padding, padding, padding, padding);
        bar.addView(manage);
        addView(bar);
        manage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the mode and copies it onto every loaded circle, then rebuilds the rows so
                // their leave buttons show or hide.
                editing = !editing;
                for (MyCircleBean.InfoBean circle : adapter.getItems()) {
                    circle.setEditor(editing);
                }
                adapter.notifyDataSetChanged();
            }
        });
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // With nested scrolling off, the list does not scroll on its own inside the page that
        // hosts this header.
        list.setNestedScrollingEnabled(false);
        adapter = new MyCircleAdapter(context);
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        adapter.setOnItemClickListener(new BaseClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MyCircleBean.InfoBean circle = adapter.getItems().get(position);
                TopicActivity.start(context, circle.getId() + "", circle.getTitle());
            }
        });
    }

    /** Loads the user's circles again; none when nobody is logged in. */
    public void refreshData() {
        if (!UserSession.isLoggedIn()) {
            // Logged out: shows an empty list and skips the request.
            adapter.setData(new ArrayList<MyCircleBean.InfoBean>(), System.currentTimeMillis());
            return;
        }
        ApiService.getMyTopics(getContext(), new ResponseCallback<MyCircleBean>() {
            @Override
            public void onSuccess(Object data, int code) {
                MyCircleBean bean = (MyCircleBean) data;
                // A null bean or info leaves the list as it was.
                if (bean != null && bean.getInfo() != null) {
                    for (MyCircleBean.InfoBean circle : bean.getInfo()) {
                        // New circles get the current mode; otherwise rows loaded while managing
                        // would lose their leave buttons.
                        circle.setEditor(editing);
                    }
                    adapter.setData((ArrayList<MyCircleBean.InfoBean>) bean.getInfo(), System.currentTimeMillis());
                }
            }
        });
    }
}

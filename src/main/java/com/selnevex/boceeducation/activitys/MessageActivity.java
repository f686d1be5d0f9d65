/*
 * Shows unread counts for system and circle messages and sends taps on either row to its list
 * screen. The counts come from the server on every onResume, so they are fresh when the user
 * returns from a list screen. A count view is hidden when its count is zero or less. Both rows and
 * the title's back control share one click listener.
 */
package com.selnevex.boceeducation.activitys;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.base.base.TitleBar;
import com.base.callback.ResponseCallback;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.MeassageCountBean;

/**
 * The message centre: system and circle messages, each with its unread count.
 */
public class MessageActivity extends MyBaseActivity implements View.OnClickListener {
    private TextView systemCountTv;
    private TextView circleCountTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {
        TitleBar title = (TitleBar) findViewById(R.id.title);
        title.setTitle(getString(R.string.message_title));
        title.setDividerColor(ContextCompat.getColor(context, R.color.base_color_4));
        title.setLeftImageResource(R.drawable.ic_back);
        title.setLeftClickListener(this);
        systemCountTv = (TextView) findViewById(R.id.system_count_tv);
        circleCountTv = (TextView) findViewById(R.id.circle_count_tv);
        findViewById(R.id.system_layout).setOnClickListener(this);
        findViewById(R.id.circle_layout).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than initView means the counts change as soon as the user
        // comes back from reading messages.
        ApiService.getMessageCount(context, new ResponseCallback<MeassageCountBean>() {
            @Override
            public void onSuccess(Object data, int code) {
                MeassageCountBean count = (MeassageCountBean) data;
                // A null body leaves both count views as they were.
                if (count != null) {
                    showCount(systemCountTv, count.getSys_num());
                    showCount(circleCountTv, count.getTopic_num());
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                showToast(msg);
            }
        });
    }

    /**
     * Example: a count of 3 shows "3" and is visible; a count of 0 still sets the text to "0" but
     * hides the view with GONE, so it takes no space.
     */
    private static void showCount(TextView countTv, int count) {
        countTv.setText(String.valueOf(count));
        countTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.system_layout:
                openActivity(context, SystemMessagesActivity.class);
                break;
            case R.id.circle_layout:
                openActivity(context, CircleMessageActivity.class);
                break;
            // Any other view, such as the title's back control, closes the screen.
            default:
                finish();
                break;
        }
    }
}

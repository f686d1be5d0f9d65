/*
 * Shows a success screen with a title bar and a seconds countdown that closes the screen when it
 * reaches zero. A handler sends itself a delayed message once per second, and each message lowers
 * the shared countdown and updates the label. The back button can close the screen sooner, and
 * onDestroy cancels any tick still pending.
 */
package com.selnevex.boceeducation.activitys;

import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.base.base.TitleBar;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.base.MyBaseActivity;

public class SuccessfulSubmissionActivity extends MyBaseActivity {


    @Bind(R.id.fake_status_bar)
    View fakeStatusBar;
    @Bind(R.id.title)
    TitleBar title;
    @Bind(R.id.time_tv)
    TextView timeTv;
    /**
     * Starting from 3, the label reads "3S", then "2S" and "1S" a second apart, and the next tick
     * reaches 0 and calls finish, about three seconds after display.
     */
    private int countdown = 3;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks with another what code, or any tick after the count has reached zero, are
            // ignored.
            if (msg.what == 1 && countdown > 0) {
                countdown--;
                if (countdown == 0) {
                    finish();
                } else {
                    timeTv.setText(countdown + "S");
                    handler.sendEmptyMessageDelayed(1, 1000);
                }

            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_successful_submission;
    }

    @Override
    public void initView() {
        title.setTitle(getString(R.string.successful_submission_title));
        title.setDividerColor(ContextCompat.getColor(context, R.color.base_color_4));
        title.setLeftImageResource(R.drawable.ic_back);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        timeTv.setText(countdown + "S");
        // The first tick is queued here; every later one is queued by the handler itself until the
        // count ends.
        handler.sendEmptyMessageDelayed(1, 1000);

    }

    @Override
    protected void onDestroy() {
        // Dropping the pending tick stops a late message from calling finish or setting text after
        // the screen is gone.
        handler.removeMessages(1);
        super.onDestroy();
    }
}

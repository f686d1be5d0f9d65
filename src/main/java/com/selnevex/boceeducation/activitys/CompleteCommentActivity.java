/*
 * Shows a screen whose only behaviour is its title bar: initView sets the comment title text, a
 * divider colour and a back icon, and tapping that icon finishes the activity. The layout comes
 * from getLayoutId and both views from the matching ViewBinder.
 */
package com.selnevex.boceeducation.activitys;

import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Bind;

import com.base.base.TitleBar;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.base.MyBaseActivity;

public class CompleteCommentActivity extends MyBaseActivity {

    @Bind(R.id.fake_status_bar)
    View fakeStatusBar;
    @Bind(R.id.title)
    TitleBar title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_complete_comment;
    }

    @Override
    public void initView() {
        title.setTitle(getResources().getString(R.string.comment_title));
        title.setDividerColor(ContextCompat.getColor(context, R.color.base_color_4));
        title.setLeftImageResource(R.drawable.ic_back);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

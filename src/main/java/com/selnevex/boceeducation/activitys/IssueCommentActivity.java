/*
 * Posts a text review for the id passed in the launching intent and, on success, replaces itself
 * with the submission screen. A loading dialog covers the request and is dismissed on both
 * outcomes.
 */
package com.selnevex.boceeducation.activitys;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.base.base.TitleBar;
import com.base.callback.ResultCallback;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.dialogs.DialogManager;
import com.selnevex.boceeducation.utils.ClickUtils;

/**
 * Writes a review of the service in extra "id"; once it is in, the submission screen follows.
 */
public class IssueCommentActivity extends MyBaseActivity implements View.OnClickListener {
    private EditText contentEt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_issue_comment;
    }

    @Override
    public void initView() {
        TitleBar title = (TitleBar) findViewById(R.id.title);
        title.setTitle(getString(R.string.evaluate_title));
        title.setDividerColor(ContextCompat.getColor(context, R.color.base_color_4));
        title.setLeftImageResource(R.drawable.ic_back);
        // The back image and the publish button share onClick, which treats any view other than
        // publish as back.
        title.setLeftClickListener(this);
        contentEt = (EditText) findViewById(R.id.content_et);
        findViewById(R.id.publish_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.publish_bt) {
            finish();
            return;
        }
        String content = contentEt.getText().toString().trim();
        // Taps that ClickUtils reports as fast are ignored before the empty-text check.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showToast("请输入评价内容！");
            return;
        }
        DialogManager.getInstance().showLoadingDialog(context);
        // The id comes from the extra set by openActivity; if the extra is missing, null is passed
        // to ApiService.
        ApiService.commentService(context, getIntent().getStringExtra("id"), content, new ResultCallback() {
            @Override
            public void onSuccess() {
                DialogManager.getInstance().dismissLoadingDialog(context);
                openActivity(context, SuccessfulSubmissionActivity.class);
                // Finishing after opening the next screen keeps back from returning to the review
                // just sent.
                finish();
            }

            @Override
            public void onFailure(String msg) {
                DialogManager.getInstance().dismissLoadingDialog(context);
                // msg is either the backend's message or the failed request's exception message.
                showToast(msg);
            }
        });
    }
}

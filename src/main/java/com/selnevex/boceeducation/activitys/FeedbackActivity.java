/*
 * Lets a user type feedback and send it to the server, with a title bar back button that closes
 * the screen. A text watcher warns when the text reaches 300 characters. The publish button goes
 * through onViewClicked, which filters repeat clicks and blank input before submitFeedback calls
 * ApiService. Success shows a toast and closes the screen, while failure shows a toast and leaves
 * the typed text in place for a retry.
 */
package com.selnevex.boceeducation.activitys;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.base.base.TitleBar;
import com.base.callback.RequestCallback;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.utils.ClickUtils;

public class FeedbackActivity extends MyBaseActivity {

    @Bind(R.id.title)
    TitleBar title;
    @Bind(R.id.edit)
    EditText edit;
    @Bind(R.id.publish_bt)
    Button publishBt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {

        title.setTitle(getResources().getString(R.string.feed_back_title));
        title.setDividerColor(ContextCompat.getColor(context, R.color.base_color_4));
        title.setLeftImageResource(R.drawable.ic_back);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The toast fires only when the length equals exactly 300, and this watcher does
                // not stop further typing.
                if (editable.toString().length() == 300) {
                    showToast("已达到最大字数！");
                }
            }
        });
    }

    /***
     * 提交意见反馈
     *
     * @param comment
     */
    void submitFeedback(String comment) {
        ApiService.submitFeedback(context, comment, new RequestCallback() {
            @Override
            public void onSuccess() {
                showToast("提交成功！");
                finish();
            }

            @Override
            public void onFailure(String error) {
                // The failure toast is posted through runOnUiThread so it shows on the main thread
                // whatever thread the callback arrives on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("提交失败！");
                    }
                });
            }
        });
    }

    @OnClick(R.id.publish_bt)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.publish_bt:

                // A click that ClickUtils treats as too quick after the previous one is ignored,
                // on top of the binder's debouncing.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // Input made only of whitespace is rejected because the check trims it, but the
                // untrimmed text is what gets sent.
                if (TextUtils.isEmpty(edit.getText().toString().trim())) {
                    showToast("请输入反馈内容！");
                    return;
                }

                submitFeedback(edit.getText().toString());
                break;


        }
    }
}

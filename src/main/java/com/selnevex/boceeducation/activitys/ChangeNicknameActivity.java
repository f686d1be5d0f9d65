/*
 * Lets the user enter a new nickname and sends it to the server. start puts the current name in
 * the name extra, which initView reads into oldName and shows as the field's hint, so the field
 * starts empty. Saving from the title bar's text action or pressing Enter both validate the text
 * before calling updateNickname, and the clear icon empties the field. A successful update shows a
 * toast and closes the screen. Errors and failures dismiss the loading dialog and show a toast.
 */
package com.selnevex.boceeducation.activitys;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.base.base.TitleBar;
import com.base.callback.ResponseCallback;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.dialogs.DialogManager;
import com.selnevex.boceeducation.utils.ClickUtils;

/**
 * 名称
 */
public class ChangeNicknameActivity extends MyBaseActivity {

    @Bind(R.id.nickname_et)
    EditText nicknameEt;
    @Bind(R.id.clean_img)
    ImageView cleanImg;
    @Bind(R.id.title)
    TitleBar title;

    /**
     * Starts as an empty string and is replaced only by a non-null extra, so setHint never
     * receives null.
     */
    private String oldName = "";

    public static void start(Context context, String name) {
        Intent starter = new Intent(context, ChangeNicknameActivity.class);
        starter.putExtra("name", name);
        context.startActivity(starter);
    }

    /**
     * 修改昵称
     */
    void updateNickname(String name, String code) {
        ApiService.updateUserInfo(context, name, code, "", new ResponseCallback<String>() {
            @Override
            public void onError(Exception e, int code) {


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance().dismissLoadingDialog(context);
                        showToast("修改失败！");
                    }
                });


            }

            @Override
            public void onSuccess(Object data, int code) {

                // Unlike the other two callbacks, this one dismisses the dialog, shows the toast
                // and finishes without going through runOnUiThread.
                DialogManager.getInstance().dismissLoadingDialog(context);
                showToast("修改成功！");

                finish();

            }

            @Override
            public void onFailure(final String message, int code) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance().dismissLoadingDialog(context);
                        showToast(message);
                    }
                });



            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_change_nickname_activity;
    }

    @Override
    public void initView() {
        if (getIntent() != null){
            oldName = getIntent().getStringExtra("name") == null ? "":getIntent().getStringExtra("name");
        }
        title.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        title.setTitle(getResources().getString(R.string.user_name_title));

        title.setDividerColor(ContextCompat.getColor(this, R.color.line_color));

        title.setLeftImageResource(R.drawable.ic_back);

        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // The action's view is coloured yellow and labelled with the save string. It is then given
        // the click handler that validates and submits.
        title.addAction(new TitleBar.TextAction(getResources().getString(R.string.save)) {
            @Override
            public void setupView(View v) {

                if (v instanceof TextView) {
                    ((TextView) v).setTextColor(ContextCompat.getColor(context, R.color.yellow));

                }

                ((TextView) v).setText(getResources().getString(R.string.save));

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        if (!ClickUtils.isFastClick()){

                            // The loading dialog is shown before validation, so each rejection
                            // branch below has to dismiss it again.
                            DialogManager.getInstance().showLoadingDialog(context);
                            closeSoftInput(nicknameEt);


                            String name = nicknameEt.getText().toString();

                            // The empty test uses the trimmed text, but the length limit uses the
                            // untrimmed text. 12 characters are rejected, while two letters padded
                            // with spaces pass and are sent with the spaces.
                            if (nicknameEt.getText().toString().trim().equals("")){

                                showToast("昵称不能为空！");

                                DialogManager.getInstance().dismissLoadingDialog(context);

                            }else if (name.length() < 1 || name.length() > 11){

                                showToast("昵称不能小于1位或大于11位！");

                                DialogManager.getInstance().dismissLoadingDialog(context);
                            }else {
                                updateNickname(nicknameEt.getText().toString(), "");
                            }


                        }


                    }
                });
            }
        });

        // The old name appears only as a hint, so saving without typing is rejected as empty.
        nicknameEt.setHint(oldName);

        nicknameEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down of Enter is handled and consumed. This path repeats the save
                // checks without the fast-click guard and without showing the loading dialog.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {


                    closeSoftInput(nicknameEt);


                    String name = nicknameEt.getText().toString();


                    if (nicknameEt.getText().toString().trim().equals("")){

                        showToast("昵称不能为空！");

                        DialogManager.getInstance().dismissLoadingDialog(context);

                    }else if (name.length() < 1 || name.length() > 11){

                        showToast("昵称不能小于1位或大于11位！");

                        DialogManager.getInstance().dismissLoadingDialog(context);
                    }else {
                        updateNickname(nicknameEt.getText().toString(), "");
                    }


                    return true;

                }
                // Other keys return false so the EditText still handles them normally.
                return false;
            }
        });

    }


    @OnClick(R.id.clean_img)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clean_img:

                // Clearing the text lets the old-name hint show again.
                nicknameEt.setText("");



                break;
        }
    }
}

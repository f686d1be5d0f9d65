/*
 * Shows the user's invitation code as text and its QR image, both passed in by start as intent
 * extras, and lets the user save the image to external storage. initView reads the extras, loads
 * the image from the service address plus the relative path, and adds a save action to the title
 * bar. Saving goes through a confirm dialog, a loading dialog and a byte download of the same
 * image, then saveImage writes the file and asks the media scanner to index it.
 */
package com.selnevex.boceeducation.activitys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.base.base.TitleBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.selnevex.boceeducation.AppConfig;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.dialogs.DialogManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 邀请码页面
 */
public class InvitationCodeActivity extends MyBaseActivity {
    @Bind(R.id.fake_status_bar)
    View fakeStatusBar;
    @Bind(R.id.title)
    TitleBar title;
    @Bind(R.id.invitation_tv)
    TextView invitationTv;
    @Bind(R.id.invitation_code_iv)
    ImageView invitationCodeIv;


    // 二维码图片地址
    private String imageUrl = "";

    /**
     * Callers pass the code and the QR image's relative path; the extra keys must match those read
     * in initView.
     */
    public static void start(Context context, String code, String codeImg) {
        Intent starter = new Intent(context, InvitationCodeActivity.class);
        starter.putExtra("code", code);
        starter.putExtra("code_img", codeImg);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invitation_code;
    }


    @Override
    public void initView() {
        if (getIntent() != null) {
            // Missing extras become empty strings, so the text view is blank and imageUrl stays
            // empty, which later makes saving show the failure toast instead of downloading.
            String code = getIntent().getStringExtra("code") == null ? "" : getIntent().getStringExtra("code");
            imageUrl = getIntent().getStringExtra("code_img") == null ? "" : getIntent().getStringExtra("code_img");
            invitationTv.setText(code);
            loadRoundedImage(context, "http://www.edu-app.example/AppService/", imageUrl, invitationCodeIv);
        }

        title.setTitle(getResources().getString(R.string.invitation_code_title));
        title.setDividerColor(ContextCompat.getColor(context, R.color.base_color_4));
        title.setLeftImageResource(R.drawable.ic_back);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title.addAction(new TitleBar.ImageAction(R.drawable.ic_save) {
            @Override
            public void bindView(View customView) {
                customView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogManager.getInstance().showSaveQrDialog(context, new DialogManager.ConfirmCallback() {
                            @Override
                            public void onConfirm(boolean which) {
                                // Only a confirmed dialog acts, and only when an image path is
                                // known; the loading dialog opened here is dismissed in both
                                // download outcomes.
                                if (which) {
                                    if(!imageUrl.equals("")) {
                                        DialogManager.getInstance().showLoadingDialog(context);
                                        Glide.with(context).load("http://www.edu-app.example/AppService/" + imageUrl)
                                                .asBitmap().toBytes().into(new SimpleTarget<byte[]>() {
                                            @Override
                                            public void onResourceReady(byte[] bytes, GlideAnimation<? super byte[]> glideAnimation) {
                                                DialogManager.getInstance().dismissLoadingDialog(context);
                                                // This local title hides the TitleBar field; for
                                                // code ABC the file is InvitationCode_ABC_IMG.png,
                                                // and without the text view it is
                                                // InvitationCode_IMG.png.
                                                String title = "InvitationCode_" + (invitationTv == null ? "" : invitationTv.getText().toString() + "_");
                                                title += "IMG.png";
                                                saveImage(title, bytes);
                                            }

                                            @Override
                                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                                DialogManager.getInstance().dismissLoadingDialog(context);
                                                showToast("保存失败！");
                                            }
                                        });
                                    } else {
                                        showToast("保存失败！");
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Writes the bytes under AppConfig's image directory, creating missing parent directories
     * first; nothing is written when external storage is not mounted, and a file with the same
     * name is overwritten.
     */
    public void saveImage(String title, byte[] bytes) {
        // 判断sdcard是否存在
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            String dirName = AppConfig.getInstance().imageDir;
            File file = new File(dirName);
            if (!file.exists()) {
                file.mkdirs();// mkdirs创建多级目录
            }
            FileOutputStream outStream = null;
            try {
                outStream = new FileOutputStream(dirName + "/" + title);
                outStream.write(bytes);
                // The success toast shows the full saved path, formatted into save_photo_text.
                showToast(getResources().getString(R.string.save_photo_text, dirName + "/" + title));
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.parse("file://" + dirName + "/" + title);
                intent.setData(uri);
                sendBroadcast(intent);// 这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片了！，记得要传你更新的file哦
            } catch (IOException e) {
                e.printStackTrace();
                showToast("保存失败！");
            } finally {
                // The stream is closed in finally so it is released even when the write fails.
                try {
                    if (outStream != null) {
                        outStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } else
            showToast(getResources().getString(R.string.no_sd_card_text));
    }

}

/*
 * Shows the user's avatar, nickname and sex from the server and lets the user change the avatar
 * and sex here. Each onResume reloads the profile through loadProfile. Each successful change also
 * calls loadProfile, so the screen shows what the server now holds: changeSex goes through
 * updateUserInfo, and an avatar goes through changeAvatar once the photo picker returns in
 * takeSuccess. The last loaded profile is kept in a field and supplies the invitation code and its
 * image.
 */
package com.selnevex.boceeducation.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.base.base.TitleBar;
import com.base.callback.ResponseCallback;
import com.base.photo.PhotoPicker;
import com.jph.takephoto.model.TResult;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.AppConfig;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.base.MyTakePhoneActivity;
import com.selnevex.boceeducation.bean.PersonalInforMationBean;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The profile: avatar and sex are changed here; nickname, identity and the invitation code open
 * their own screens.
 */
public class PersonalInformationActivity extends MyTakePhoneActivity implements View.OnClickListener {
    /**
     * Sex codes sent by changeSex. On the display side the sex is read back as an int, where 2
     * means female and any other value shows as male.
     */
    private static final String MALE = "1", FEMALE = "2";
    private RoundedImageView avatarIv;
    private TextView nicknameTv;
    private TextView sexTv;
    /**
     * Null until the first successful load, and null again if the server answers with no body; the
     * invitation row checks for this.
     */
    private PersonalInforMationBean profile;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_information;
    }

    @Override
    public void initViews() {
        TitleBar title = (TitleBar) findViewById(R.id.title);
        title.setTitle(getString(R.string.personal_information_title));
        title.setDividerColor(ContextCompat.getColor(context, R.color.base_color_4));
        title.setLeftImageResource(R.drawable.ic_back);
        title.setLeftClickListener(this);
        avatarIv = (RoundedImageView) findViewById(R.id.avatar_iv);
        nicknameTv = (TextView) findViewById(R.id.nickname_tv);
        sexTv = (TextView) findViewById(R.id.sex_tv);
        // All five rows share this activity's onClick, which picks the action by view id.
        for (int id : new int[]{R.id.avatar_layout, R.id.nickname_layout, R.id.sex_layout, R.id.identity_layout, R.id.invitation_layout}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadProfile();
    }

    private void loadProfile() {
        ApiService.getUserContent(context, new ResponseCallback<PersonalInforMationBean>() {
            @Override
            public void onSuccess(Object data, int code) {
                profile = (PersonalInforMationBean) data;
                if (profile != null) {
                    loadRoundedImage(context, AppConfig.getInstance().imageBaseUrl, profile.getImg_url(), avatarIv);
                    nicknameTv.setText(profile.getNickname());
                    // Any value other than 2, including 0 from a missing field, is shown as male.
                    sexTv.setText(profile.getSex() == 2 ? R.string.female_text : R.string.male_text);
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                showToast(msg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.avatar_layout:
                // The order of the take_a_picture array matters: index 0 opens the camera and
                // every other index opens the gallery.
                new AlertDialog.Builder(context).setItems(R.array.take_a_picture, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // Both branches pass the same arguments and differ only in the source;
                            // the picked image comes back through takeSuccess.
                            new PhotoPicker(getTakePhoto(), true).pickFromCamera(400, 400, 1);
                        } else {
                            new PhotoPicker(getTakePhoto(), true).pickFromGallery(400, 400, 1);
                        }
                    }
                }).show();
                break;
            case R.id.nickname_layout:
                // The nickname now on screen is passed along, so the edit screen can start from
                // it.
                ChangeNicknameActivity.start(context, nicknameTv.getText().toString());
                break;
            case R.id.sex_layout:
                new AlertDialog.Builder(context).setItems(new String[]{getString(R.string.male_text), getString(R.string.female_text)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Index 0 is male, so the order of the items array must match MALE
                                // and FEMALE.
                                changeSex(which == 0 ? MALE : FEMALE);
                            }
                        }).show();
                break;
            case R.id.identity_layout:
                openActivity(context, IdentityAuthenticationActivity.class);
                break;
            case R.id.invitation_layout:
                // Nothing happens until a profile has loaded, because the code and its image come
                // from it.
                if (profile != null) {
                    InvitationCodeActivity.start(context, profile.getCode(), profile.getCode_img());
                }
                break;
            default:
                finish();
                break;
        }
    }

    private void changeSex(String sex) {
        // Empty strings fill the other arguments; only the sex argument carries a value here.
        ApiService.updateUserInfo(context, "", sex, "", new ResponseCallback<String>() {
            @Override
            public void onSuccess(Object data, int code) {
                loadProfile();
            }

            @Override
            public void onFailure(String msg, int code) {
                showToast(msg);
            }
        });
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        String picture;
        try {
            // Reads the compressed copy of the first picked image and encodes it as Base64 with no
            // line breaks.
            picture = Base64.encodeToString(Files.readAllBytes(Paths.get(result.getImages().get(0).getCompressPath())), Base64.NO_WRAP);
        } catch (IOException e) {
            showToast("读取图片失败");
            return;
        }
        ApiService.changeAvatar(context, "Customer", "image", picture, new ResponseCallback<String>() {
            @Override
            public void onSuccess(Object data, int code) {
                showToast("修改成功");
                // Reloading after success shows the new avatar that the server now returns.
                loadProfile();
            }

            @Override
            public void onFailure(String msg, int code) {
                showToast(msg);
            }
        });
    }
}

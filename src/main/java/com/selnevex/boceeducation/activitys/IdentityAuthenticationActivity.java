/*
 * Screen where the user picks a role, stored in identityType, and attaches photos in a
 * three-column grid before submitting them for review. The photos live in picAdapter's item list,
 * with addPicBean as an add tile at the end while the list holds fewer than three entries.
 * AddImgBean and DeleteImgBean events arriving through EventBus open the picker or remove a photo,
 * and the take-photo callbacks rebuild the list. Confirm uploads the files, then calls
 * setCustomerType with the role and the returned url string. Each ending path dismisses the
 * loading dialog shown on confirm.
 */
package com.selnevex.boceeducation.activitys;

import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.base.base.TitleBar;
import com.base.callback.ResponseCallback;
import com.base.callback.SimpleCallback;
import com.base.photo.PhotoPicker;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jph.takephoto.model.TResult;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.adapter.TakePhotoAdapter;
import com.selnevex.boceeducation.base.MyTakePhoneActivity;
import com.selnevex.boceeducation.bean.PicBean;
import com.selnevex.boceeducation.bean.PicUpLoadAddressBean;
import com.selnevex.boceeducation.event.AddImgBean;
import com.selnevex.boceeducation.event.DeleteImgBean;
import com.selnevex.boceeducation.dialogs.DialogManager;
import com.selnevex.boceeducation.utils.ClickUtils;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IdentityAuthenticationActivity extends MyTakePhoneActivity {


    /**
     * Its item list is the live photo list; most handlers edit getItems() in place rather than
     * picList.
     */
    private TakePhotoAdapter picAdapter;
    /**
     * Staging list only: initViews and takeSuccess build it and hand it to setData.
     */
    private ArrayList<PicBean> picList;
    /**
     * Single placeholder tile (isMore true, empty path) reused throughout; removing and then
     * adding it moves it to the end of the list.
     */
    private PicBean addPicBean;
    @Bind(R.id.title)
    TitleBar title;
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerview;
    @Bind(R.id.fake_status_bar)
    View fakeStatusBar;
    @Bind(R.id.teacher_iv)
    ImageView teacherIv;
    @Bind(R.id.principal_iv)
    ImageView principalIv;
    @Bind(R.id.confirm_bt)
    Button confirmBt;

    //身份认证类型 2老师，3校长
    private int identityType = 2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_identity_authentication;
    }

    @OnClick({R.id.teacher_iv, R.id.principal_iv, R.id.confirm_bt})
    public void onViewClicked(View view) {
        // A role tap sets identityType and swaps the selected and unselected drawables between the
        // two icons.
        switch (view.getId()) {
            case R.id.teacher_iv:
                identityType = 2;
                loadResourceImage(context, R.drawable.ic_select, teacherIv);
                loadResourceImage(context, R.drawable.ic_yuan, principalIv);
                break;
            case R.id.principal_iv:
                identityType = 3;
                loadResourceImage(context, R.drawable.ic_yuan, teacherIv);
                loadResourceImage(context, R.drawable.ic_select, principalIv);
                break;
            case R.id.confirm_bt:
                // isRepeatClick blocks a second submission; the dialog shown here is dismissed by
                // uploadImages or its callbacks.
                if (!ClickUtils.isRepeatClick()) {
                    DialogManager.getInstance().showLoadingDialog(context);
                    uploadImages();
                }
                break;
        }

    }


    void submitAudit(String customerType, String files) {
        // customerType is identityType as a string, and files is the url string returned by the
        // upload.
        ApiService.setCustomerType(context, customerType, files, new SimpleCallback() {
            @Override
            public void onSuccess() {
                showToast("提交审核！");
                DialogManager.getInstance().dismissLoadingDialog(context);
                finish();
            }

            @Override
            public void onFailure(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("提交审核失败！");
                        DialogManager.getInstance().dismissLoadingDialog(context);
                    }
                });
            }
        });
    }


    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        title.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        title.setTitle(getResources().getString(R.string.authentication_title));
        title.setDividerColor(ContextCompat.getColor(context, R.color.line_color));
        title.setLeftImageResource(R.drawable.ic_back);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        picList = new ArrayList<>();
        // The grid starts with only the placeholder, so an empty selection shows a single add
        // tile.
        addPicBean = new PicBean(true, "");
        picList.add(addPicBean);
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 3);
        mRecyclerview.setLayoutManager(mLayoutManager);
        picAdapter = new TakePhotoAdapter(context);
        // Pull refresh and load more are both off, so the grid only shows the local list.
        mRecyclerview.setPullRefreshEnabled(false);
        mRecyclerview.setLoadingMoreEnabled(false);
        mRecyclerview.setAdapter(picAdapter);
        picAdapter.setData(picList);
    }

    void uploadImages() {
        ArrayList<File> fileList = new ArrayList<File>();
        // Copy without the placeholder, used only to tell whether any real photo exists.
        ArrayList<PicBean> arrayList = new ArrayList();
        arrayList.addAll(picAdapter.getItems());
        arrayList.remove(addPicBean);
        if (arrayList.size() > 0) {
            // Files come from each adapter item whose isMore is false, so the placeholder is
            // skipped by its flag; items [photoA, photoB, placeholder] give two files.
            for (int i = 0; i < picAdapter.getItems().size(); i++) {
                if (!picAdapter.getItems().get(i).isMore()) {
                    fileList.add(new File(picAdapter.getItems().get(i).getImg()));
                }
            }
            // Uploads under the fixed strings "Customer" and "image"; onError and onFailure both
            // close the dialog on the UI thread.
            ApiService.uploadFiles(context, "Customer", "image", fileList, new ResponseCallback<PicUpLoadAddressBean>() {
                @Override
                public void onError(Exception e, int id) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogManager.getInstance().dismissLoadingDialog(context);
                            showToast("提交审核失败！");
                        }
                    });

                }

                @Override
                public void onSuccess(Object response, int id) {
                    PicUpLoadAddressBean bean = (PicUpLoadAddressBean) response;
                    // A null response counts as a failure; otherwise the url string goes straight
                    // to submitAudit.
                    if (null != bean) {
                        String addressList = bean.getUrl();
                        submitAudit("" + identityType, addressList);
                    } else {
                        showToast("提交审核失败！");
                        DialogManager.getInstance().dismissLoadingDialog(context);
                    }

                }

                @Override
                public void onFailure(final String error, int id) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogManager.getInstance().dismissLoadingDialog(context);
                            showToast(error);
                        }
                    });

                }
            });
        } else {
            // No real photo: nothing is uploaded and the dialog closes at once.
            showToast("图片不能为空！");
            DialogManager.getInstance().dismissLoadingDialog(context);
        }
    }


    @Override
    protected void onDestroy() {
        // The null check and reset make a second destroy call do nothing.
        if (null != mRecyclerview) {
            mRecyclerview.destroy();
            mRecyclerview = null;
        }
        // Matches the register in initViews so events stop reaching this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddImgBean event) {
        // Offers the take_a_picture entries; entry 0 uses the camera and entry 1 the gallery.
        new AlertDialog.Builder(context).setItems(R.array.take_a_picture, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The placeholder comes out first so the limit counts real photos only; two photos
                // plus the placeholder leave two items, so 3 - 2 = 1 more image may be picked.
                picAdapter.getItems().remove(addPicBean);
                if (which == 0) {
                    new PhotoPicker(getTakePhoto(), false).pickFromCamera(800, 800, 3 - picAdapter.getItems().size());
                } else if (which == 1) {
                    new PhotoPicker(getTakePhoto(), false).pickFromGallery(800, 800, 3 - picAdapter.getItems().size());
                }
                dialog.dismiss();
            }
        }).create().show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeleteImgBean event) {
        // A position past the end of the list is ignored.
        if (picAdapter.getItems().size() > event.getPosition()) {
            picAdapter.getItems().remove(event.getPosition());
            picAdapter.notifyDataSetChanged();
            // With fewer than three entries left the placeholder is moved or re-added to the end;
            // deleting one of three photos leaves two, so the placeholder returns as the third
            // entry.
            if (picAdapter.getItems().size() < 3) {
                picAdapter.getItems().remove(addPicBean);
                picAdapter.getItems().add(addPicBean);
            }
        }
    }

    @Override
    public void takeCancel() {
        // The placeholder was removed when the picker opened, so it is put back here when there is
        // room.
        super.takeCancel();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // List change and notifyDataSetChanged both run on the UI thread.
                if (picAdapter.getItems().size() < 3) {
                    picAdapter.getItems().remove(addPicBean);
                    picAdapter.getItems().add(addPicBean);
                    picAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same restore as takeCancel, for a failed pick.
                if (picAdapter.getItems().size() < 3) {
                    picAdapter.getItems().remove(addPicBean);
                    picAdapter.getItems().add(addPicBean);
                    picAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Builds a new list from the current items minus the placeholder, then each returned
        // image's compressed path, then the placeholder if fewer than three entries result; one
        // existing photo plus one picked image gives two photos and the placeholder.
        picList = new ArrayList<>();
        picAdapter.getItems().remove(addPicBean);
        picList.addAll(picAdapter.getItems());
        //将TImage的CompressPath转换为PicBean
        for (int i = 0; i < result.getImages().size(); i++) {
            picList.add(new PicBean(false, result.getImages().get(i).getCompressPath()));
        }
        if (picList.size() < 3) {
            picList.add(addPicBean);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The rebuilt list replaces the adapter data on the UI thread.
                picAdapter.setData(picList);
                picAdapter.notifyDataSetChanged();
            }
        });
    }
}

/*
 * Collects post text and up to nine photos for the circle id in the launching intent, then
 * publishes them. Photos are requested through EventBus events from the grid's tiles and arrive in
 * takeSuccess; the grid is rebuilt from the photos list after each change. Publishing first
 * uploads all photos in one request, then sends the text with the returned url, or with an empty
 * string when there are no photos. One loading dialog spans both requests.
 */
package com.selnevex.boceeducation.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.base.base.TitleBar;
import com.base.callback.ResponseCallback;
import com.base.callback.ResultCallback;
import com.base.photo.PhotoPicker;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.adapter.TakePhotoGridAdapter;
import com.selnevex.boceeducation.base.MyTakePhoneActivity;
import com.selnevex.boceeducation.bean.PicBean;
import com.selnevex.boceeducation.bean.PicUpLoadAddressBean;
import com.selnevex.boceeducation.dialogs.DialogManager;
import com.selnevex.boceeducation.event.AddImgBean2;
import com.selnevex.boceeducation.event.DeleteImgBean2;
import com.selnevex.boceeducation.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;

/**
 * Writes a post in the circle of extra "id": text and up to nine photos, uploaded first.
 */
public class IssueTopicActivity extends MyTakePhoneActivity implements View.OnClickListener {
    private static final int MAX_PHOTOS = 9;
    /**
     * The bean for the add cell, flagged true with an empty path, is reused each time the grid is
     * rebuilt.
     */
    private final PicBean addTile = new PicBean(true, "");
    /**
     * Picked photos in order, holding their compressed file paths; the grid cells mirror this
     * list.
     */
    private final ArrayList<PicBean> photos = new ArrayList<>();
    private TakePhotoGridAdapter adapter;
    private EditText contentEt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_issue_topic;
    }

    @Override
    public void initViews() {
        // Registered before the grid can post add or delete events, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        TitleBar title = (TitleBar) findViewById(R.id.title);
        title.setTitle(getString(R.string.issue_topic_title));
        title.setDividerColor(ContextCompat.getColor(context, R.color.base_color_4));
        title.setLeftImageResource(R.drawable.ic_back);
        title.setLeftClickListener(this);
        contentEt = (EditText) findViewById(R.id.content_et);
        findViewById(R.id.publish_bt).setOnClickListener(this);
        XRecyclerView grid = (XRecyclerView) findViewById(R.id.recyclerview);
        // Three columns, so nine photos fill three rows.
        grid.setLayoutManager(new GridLayoutManager(context, 3));
        grid.setPullRefreshEnabled(false);
        grid.setLoadingMoreEnabled(false);
        adapter = new TakePhotoGridAdapter(context);
        grid.setAdapter(adapter);
        showPhotos();
    }

    /** The photos, then the add tile while there is room for more. */
    private void showPhotos() {
        // A new list is built each time, so the adapter never holds the photos list itself.
        ArrayList<PicBean> cells = new ArrayList<>(photos);
        if (photos.size() < MAX_PHOTOS) {
            cells.add(addTile);
        }
        adapter.setData(cells);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddPhoto(AddImgBean2 event) {
        new AlertDialog.Builder(context).setItems(R.array.take_a_picture, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // Item 0 opens the camera and any other item the gallery; the limit is the
                    // room left, for example 6 when 3 photos are already picked.
                    new PhotoPicker(getTakePhoto(), false).pickFromCamera(800, 800, MAX_PHOTOS - photos.size());
                } else {
                    new PhotoPicker(getTakePhoto(), false).pickFromGallery(800, 800, MAX_PHOTOS - photos.size());
                }
                dialog.dismiss();
            }
        }).create().show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeletePhoto(DeleteImgBean2 event) {
        // A position at or past photos.size() is ignored, so with four photos, position 4, where
        // the add tile sits, removes nothing.
        if (event.getPosition() < photos.size()) {
            photos.remove(event.getPosition());
            showPhotos();
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        // The base handling runs first; each returned image is then added by its compressed path.
        super.takeSuccess(result);
        for (TImage image : result.getImages()) {
            photos.add(new PicBean(false, image.getCompressPath()));
        }
        showPhotos();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.publish_bt) {
            finish();
            return;
        }
        final String content = contentEt.getText().toString().trim();
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showToast("请输入内容！");
            return;
        }
        DialogManager.getInstance().showLoadingDialog(context);
        // Without photos the upload is skipped and the post goes out with an empty images string.
        if (photos.isEmpty()) {
            publish(content, "");
            return;
        }
        ArrayList<File> files = new ArrayList<>();
        for (PicBean photo : photos) {
            files.add(new File(photo.getImg()));
        }
        // All photos go in one upload with the "Topic" and "image" arguments; the answer's data is
        // read as a PicUpLoadAddressBean.
        ApiService.uploadFiles(context, "Topic", "image", files, new ResponseCallback<PicUpLoadAddressBean>() {
            @Override
            public void onSuccess(Object data, int code) {
                PicUpLoadAddressBean uploaded = (PicUpLoadAddressBean) data;
                // Null data, which ResponseCallback returns for a null data field, becomes an
                // empty url.
                publish(content, uploaded == null ? "" : uploaded.getUrl());
            }

            @Override
            public void onError(Exception e, int code) {
                // An upload failure ends here: the dialog is dismissed and the post is not sent.
                DialogManager.getInstance().dismissLoadingDialog(context);
                showToast("上传图片失败！");
            }

            @Override
            public void onFailure(String msg, int code) {
                DialogManager.getInstance().dismissLoadingDialog(context);
                showToast(msg);
            }
        });
    }

    private void publish(String content, String images) {
        // Runs after the upload, or directly when there are no photos; it is responsible for
        // dismissing the loading dialog shown in onClick.
        ApiService.addEssay(context, getIntent().getStringExtra("id"), images, content, new ResultCallback() {
            @Override
            public void onSuccess() {
                DialogManager.getInstance().dismissLoadingDialog(context);
                showToast("发布成功");
                finish();
            }

            @Override
            public void onFailure(String msg) {
                DialogManager.getInstance().dismissLoadingDialog(context);
                showToast(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering matches the register in initViews, so a finished screen receives no photo
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

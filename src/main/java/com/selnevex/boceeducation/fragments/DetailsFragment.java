/*
 * Shows one downloadable file, lets the user buy, download, open or review it, and keeps the buy
 * button and progress bar in step with the download library. initView reads the file id argument,
 * registers for EventBus and download callbacks, then calls loadDetails. loadDetails fetches the
 * details, fills the views and checks whether the first file is already downloaded. The details
 * object and the downloading and downloadComplete flags are shared state: loadDetails,
 * updateDownloadState and the download listener write them, and onViewClicked reads them to choose
 * between ordering, buying for free, downloading, opening the file or showing the download list.
 * onDestroyView undoes the registrations made in initView.
 */
package com.selnevex.boceeducation.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.base.callback.ResponseCallback;
import com.google.gson.reflect.TypeToken;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.AppConfig;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.UserSession;
import com.selnevex.boceeducation.activitys.DownloadActivity;
import com.selnevex.boceeducation.activitys.IssueCommentActivity;
import com.selnevex.boceeducation.activitys.SubmitOrderActivity;
import com.selnevex.boceeducation.base.MyBaseFragment;
import com.selnevex.boceeducation.bean.DownloadIconBean;
import com.selnevex.boceeducation.bean.FileDetailsBean;
import com.selnevex.boceeducation.bean.PayResqBean;
import com.selnevex.boceeducation.dialogs.DialogManager;
import com.selnevex.boceeducation.dialogs.DownloadDialog;
import com.selnevex.boceeducation.event.FileSelectEvent;
import com.selnevex.boceeducation.event.NoticeEvent;
import com.selnevex.boceeducation.event.RefreshEvent2;
import com.selnevex.boceeducation.utils.ClickUtils;
import com.selnevex.boceeducation.utils.NetworkUtils;
import com.selnevex.boceeducation.utils.StorageUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.simple.OnSimpleFileDownloadStatusListener;

public class DetailsFragment extends MyBaseFragment {
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.file_size_tv)
    TextView fileSizeTv;
    @Bind(R.id.apply_tv)
    TextView applyTv;
    @Bind(R.id.category_tv)
    TextView categoryTv;
    @Bind(R.id.content_tv)
    TextView contentTv;
    @Bind(R.id.price_tv)
    TextView priceTv;
    @Bind(R.id.buy_bt)
    Button buyBt;
    @Bind(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @Bind(R.id.evaluate_bt)
    Button evaluateBt;
    @Bind(R.id.pbProgress)
    ProgressBar pbProgress;
    /**
     * Argument id, defaulting to an empty string so that onViewClicked's TextUtils.isEmpty check
     * can reject a missing id.
     */
    private String fileId = "";
    /**
     * Last successful details response. It is null until loadDetails succeeds, and every handler
     * checks it before use.
     */
    FileDetailsBean details;
    /**
     * Set true when the first file's record is in the finished status. The buy button then opens
     * the file instead of downloading it.
     */
    private boolean downloadComplete = false;

    /**
     * Set while the first file is being downloaded. onViewClicked checks it before any other
     * choice and sends the user to DownloadActivity.
     */
    private boolean downloading = false;

    /**
     * Factory that stores the id under the "id" key, which initView reads back.
     */
    public static DetailsFragment newInstance(String fileId) {
        Bundle args = new Bundle();
        args.putString("id", fileId);

        DetailsFragment fragment = new DetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps a JSON map from download URL to icon, title, file type and abstract in StorageUtils
     * under the DOWNLOADSPIC key. It parses the stored string into a HashMap and starts an empty
     * map when parsing yields null. It adds an entry only if details is loaded and the URL is not
     * yet a key, so an existing entry is kept unchanged. Finally it writes the whole map back.
     */
    void saveDownloadIcon(String downloadUrl, String title) {
        String downloadsPic = StorageUtils.getString(context, AppConfig.getInstance().DOWNLOADSPIC);
        Type mapType = new TypeToken<HashMap<String, DownloadIconBean>>() {
        }.getType();
        HashMap<String, DownloadIconBean> downloads = getGson().fromJson(downloadsPic, mapType);
        if (downloads == null) {
            downloads = new HashMap<>();
        }
        if (details != null && !downloads.containsKey(downloadUrl)) {
            downloads.put(downloadUrl, new DownloadIconBean(details.getImg_url(), title, details.getFile_type(), details.getAbstractX()));
        }
        downloadsPic = getGson().toJson(downloads);
        StorageUtils.putString(context, AppConfig.getInstance().DOWNLOADSPIC, downloadsPic);
    }

    /**
     * Asks FileDownloader whether the URL is new, already known or undetectable, and reacts in the
     * matching callback. Nothing happens when NetworkUtils.checkNetwork(context, false) returns
     * true or ClickUtils.isFastDownloadClick reports a repeated tap.
     */
    void downloadFile(String downloadUrl, final String title, final String id) {
        if (NetworkUtils.checkNetwork(context, false) || ClickUtils.isFastDownloadClick()) {
            return;
        }
        FileDownloader.detect(downloadUrl, new OnDetectBigUrlFileListener() {
            @Override
            public void onDetectNewDownloadFile(final String url, final String fileName, String saveDir, long fileSize) {
                String msg = getString(R.string.download_immediately);
                new DownloadDialog(context).displayDownloadDialog((AppCompatActivity) context, msg, new DownloadDialog.DownloadChoiceListener() {
                    @Override
                    public void onChoice(boolean isChoiced) {
                        // On confirmation it creates the download directory if needed, records the
                        // icon entry, reports the download through ApiService with the file id,
                        // and then starts the download.
                        if (isChoiced) {
                            File file = new File(AppConfig.getInstance().downloadDir);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            saveDownloadIcon(url, title);
                            ApiService.downloadFile(context, id);
                            // The file name is prefixed with the current time in milliseconds, so
                            // a second download of the same name gets a distinct saved name.
                            FileDownloader.createAndStart(url, AppConfig.getInstance().downloadDir, System.currentTimeMillis() + fileName);
                        }
                    }
                });
            }

            @Override
            public void onDetectUrlFileExist(final String url) {
                String msg = getString(R.string.agin_download_immediately);
                new DownloadDialog(context).displayDownloadDialog((AppCompatActivity) context, msg, new DownloadDialog.DownloadChoiceListener() {
                    @Override
                    public void onChoice(boolean isChoiced) {
                        // For a URL the downloader already knows, confirming deletes the old
                        // record through ClickUtils.deleteDownload and refreshes the icon entry.
                        // Only 300 ms later does it report the download and restart it with
                        // ClickUtils.reDownload.
                        if (isChoiced) {
                            ClickUtils.deleteDownload(url);
                            saveDownloadIcon(url, title);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ApiService.downloadFile(context, id);
                                    ClickUtils.reDownload(url, title);
                                }
                            }, 300);
                        }
                    }
                });
            }

            @Override
            public void onDetectUrlFileFailed(String s, DetectBigUrlFileFailReason detectBigUrlFileFailReason) {
                showToast("请稍后重试！");
            }
        });
    }

    /**
     * Finds the downloader record whose trimmed URL equals BASEURL plus the relative downloadUrl.
     * If its status is 5, the state updateDownloadState treats as finished, it posts a NoticeEvent
     * with the local path and title for a subscriber to open. Only the first finished match is
     * used, and with no match nothing is posted.
     */
    void playDownloadedFile(String downloadUrl, String title, boolean isPdf) {
        //查看播放
        for (int i = 0; i < FileDownloader.getDownloadFiles().size(); i++) {
            //文件下载地址
            if (FileDownloader.getDownloadFiles().get(i).getUrl().trim().equals(AppConfig.getInstance().BASEURL + downloadUrl)) {
                if (FileDownloader.getDownloadFiles().get(i).getStatus() == 5) {
                    //播本地文件
                    EventBus.getDefault().post(new NoticeEvent(FileDownloader.getDownloadFiles().get(i).getFilePath(), title));
                    break;
                }
            }
        }
    }

    /**
     * Feeds the progress bar and the button label from one download record. The bar takes ints, so
     * for files over Integer.MAX_VALUE bytes both values are divided by size/MAX_VALUE. For
     * example, a 3,000,000,000-byte file gives a scale of about 1.397 and a max of 2,147,483,647,
     * and 1,500,000,000 downloaded bytes become 1,073,741,823.
     */
    void updateProgress(DownloadFileInfo model) {
        int total = (int) model.getFileSizeLong();
        int download = (int) model.getDownloadedSizeLong();
        // scale down sizes that do not fit the progress bar's int range
        double scale = model.getFileSizeLong() / (double) Integer.MAX_VALUE;
        if (scale > 1.0) {
            total = Integer.MAX_VALUE;
            download = (int) (model.getDownloadedSizeLong() / scale);
        }

        if (pbProgress != null) {
            pbProgress.setMax(total);
            pbProgress.setProgress(download);
        }

        // The percentage uses the raw long sizes, so the scaling does not affect it. For example,
        // 1,500,000,000 of 3,000,000,000 gives 50, formatted by ClickUtils.getPercentFormat.
        if (buyBt != null) {
            buyBt.setText(getResources().getString(R.string.percent_text,
                    ClickUtils.getPercentFormat().format(model.getDownloadedSizeLong() * 1.0 / model.getFileSizeLong() * 100),
                    getResources().getString(R.string.percentage_text)));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_details;
    }

    /**
     * Sends a purchase request. onSuccess reloads details so the button switches to its purchased
     * state, while the error and failure toasts are posted to the UI thread.
     */
    void buyFile(String bookId, String payType, String voucher) {
        ApiService.buyService(context, bookId, payType, voucher, new ResponseCallback<PayResqBean>() {
            @Override
            public void onError(Exception e, int tag) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("购买失败！");
                    }
                });
            }

            @Override
            public void onSuccess(Object o, int tag) {
                showToast("购买成功！");
                loadDetails();
            }

            @Override
            public void onFailure(final String msg, int tag) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(msg);
                    }
                });
            }
        });
    }

    /**
     * fileId must be read before loadDetails uses it. The download listener is registered before
     * the first status check so that later progress reaches the views. The EventBus registration
     * lets RefreshEvent2 reload the page.
     */
    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        fileId = getArguments().getString("id") == null ? "" : getArguments().getString("id");
        FileDownloader.registerDownloadStatusListener(downloadListener);
        pbProgress.setVisibility(View.GONE);
        loadDetails();
    }

    /**
     * Looks up the record for the full URL and mirrors its state into the flags and views. Status
     * 5 marks the file finished, while 6 or 4 marks it in progress and draws the current progress.
     * The button text changes only when Is_buy is not 1, so for 1 it keeps the buy label set by
     * loadDetails. Any other status, or no record at all, leaves the flags as they were.
     */
    void updateDownloadState(String bookUrl) {
        for (int i = 0; i < FileDownloader.getDownloadFiles().size(); i++) {
            //文件下载地址
            if (FileDownloader.getDownloadFiles().get(i).getUrl().equals(bookUrl)) {
                if (FileDownloader.getDownloadFiles().get(i).getStatus() == 5) {
                    //之前下载完成的
                    if (details != null && details.getIs_buy() != 1) {
                        buyBt.setText(R.string.start_learning_text);
                    }

                    downloading = false;
                    downloadComplete = true;
                    pbProgress.setVisibility(View.GONE);
                    return;
                } else if (FileDownloader.getDownloadFiles().get(i).getStatus() == 6 ||
                        FileDownloader.getDownloadFiles().get(i).getStatus() == 4) {
                    //下载中
                    if (details != null && details.getIs_buy() != 1) {
                        buyBt.setText(R.string.loading_text);
                    }
                    downloadComplete = false;
                    downloading = true;
                    updateProgress(FileDownloader.getDownloadFiles().get(i));
                    pbProgress.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
    }

    /**
     * Shows a loading dialog, fetches the details for fileId, and closes the dialog on success,
     * error and failure alike.
     */
    void loadDetails() {
        DialogManager.getInstance().showLoadingDialog(context);
        ApiService.getServiceContent(context, fileId, new ResponseCallback<FileDetailsBean>() {
            @Override
            public void onError(Exception e, int tag) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance().dismissLoadingDialog(context);
                    }
                });
            }

            @Override
            public void onSuccess(Object o, int tag) {
                details = (FileDetailsBean) o;
                if (details != null) {
                    // Is_buy 2 shows the download label, hides the price and shows the evaluate
                    // button. Any other value shows the buy label and the price and hides
                    // evaluation. downloadComplete is reset in both cases and is set again only by
                    // updateDownloadState below.
                    if (details.getIs_buy() == 2) {
                        buyBt.setText(R.string.download_text);
                        downloadComplete = false;
                        priceTv.setVisibility(View.GONE);
                        evaluateBt.setVisibility(View.VISIBLE);
                        // Is_comment 2 greys out the evaluate button and makes it unclickable.
                        // Otherwise it gets the yellow style and accepts clicks.
                        if (details.getIs_comment() == 2) {
                            evaluateBt.setBackgroundResource(R.drawable.line_d2d2d2);
                            evaluateBt.setTextColor(ContextCompat.getColor(context, R.color.line_color));
                            evaluateBt.setClickable(false);
                        } else {
                            evaluateBt.setBackgroundResource(R.drawable.rectangle_line_fffe9d1f);
                            evaluateBt.setTextColor(ContextCompat.getColor(context, R.color.yellow));
                            evaluateBt.setClickable(true);
                        }
                    } else {
                        buyBt.setText(R.string.shop_now_text);
                        downloadComplete = false;
                        priceTv.setVisibility(View.VISIBLE);
                        evaluateBt.setVisibility(View.GONE);
                    }
                    titleTv.setText(details.getTitle());
                    applyTv.setText(details.getApply());
                    categoryTv.setText(details.getCategory());
                    contentTv.setText(details.getAbstractX());
                    // A price of exactly 0 shows the free label. Other prices go through
                    // ClickUtils.getDecimalFormat into the price_text template.
                    if (details.getPrice() == 0) {
                        priceTv.setText(R.string.free_text);
                    } else {
                        priceTv.setText(getResources().getString(R.string.price_text, ClickUtils.getDecimalFormat().format(details.getPrice())));
                    }
                    // Only the first file is used. It is announced through FileSelectEvent with
                    // flags for Is_buy 2 and file type 4, its size is shown, and its absolute URL
                    // (BASEURL plus file_url) is checked against the downloader. With no files
                    // these steps are skipped.
                    if (details.getFile() != null && details.getFile().size() > 0) {
                        EventBus.getDefault().post(new FileSelectEvent(details.getFile().get(0),
                                details.getIs_buy() == 2, details.getFile_type() == 4, details.getTitle()));
                        fileSizeTv.setText(details.getFile().get(0).getFile_size());
                        updateDownloadState(AppConfig.getInstance().BASEURL + details.getFile().get(0).getFile_url());
                    }
                }
                DialogManager.getInstance().dismissLoadingDialog(context);
            }

            @Override
            public void onFailure(final String msg, int tag) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(msg);
                        DialogManager.getInstance().dismissLoadingDialog(context);
                    }
                });
            }
        });

    }

    void goToComment() {
        openActivity(context, IssueCommentActivity.class, fileId);
    }

    void goToOrder() {
        openActivity(context, SubmitOrderActivity.class, fileId);
    }

    /**
     * Downloads the first file of the loaded details, passing its absolute URL, the details title
     * and the file id as text. Without details or files it only shows a retry message.
     */
    void downloadFirstFile() {
        if (details != null && details.getFile() != null && details.getFile().size() > 0) {
            downloadFile(AppConfig.getInstance().BASEURL + details.getFile().get(0).getFile_url(), details.getTitle(), details.getFile().get(0).getId() + "");
        } else {
            showToast("请稍后重试！");
        }
    }

    /**
     * Reverses initView: cancels OkHttp requests tagged with this fragment and removes the
     * EventBus and downloader registrations before the views are torn down.
     */
    @Override
    public void onDestroyView() {
        OkHttpUtils.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
        FileDownloader.unregisterDownloadStatusListener(downloadListener);
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread; any RefreshEvent2 triggers a fresh loadDetails.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent2 event) {
        loadDetails();
    }

    /**
     * Only the completion and progress callbacks act; the rest are empty. Both ignore records
     * whose URL is not the first file's absolute URL. They check views for null because the
     * ViewBinder's unbind clears them.
     */
    private OnFileDownloadStatusListener downloadListener = new OnSimpleFileDownloadStatusListener() {
        @Override
        public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {

        }

        @Override
        public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {

        }

        @Override
        public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
            if (details == null || details.getFile() == null || details.getFile().size() <= 0 || downloadFileInfo == null) {
                return;
            }
            if (downloadFileInfo.getUrl().equals(AppConfig.getInstance().BASEURL + details.getFile().get(0).getFile_url())) {
                //下载完成
                if (details != null && details.getIs_buy() != 1 && buyBt != null) {
                    buyBt.setText(R.string.start_learning_text);
                }

                downloadComplete = true;
                downloading = false;
                if (pbProgress != null) {
                    pbProgress.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {

        }

        @Override
        public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {

        }

        @Override
        public void onFileDownloadStatusFailed(String s, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason fileDownloadStatusFailReason) {

        }

        @Override
        public void onFileDownloadStatusRetrying(DownloadFileInfo downloadFileInfo, int retryTimes) {

        }

        @Override
        public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
            if (details == null || details.getFile() == null || details.getFile().size() <= 0 || downloadFileInfo == null) {
                return;
            }

            if (downloadFileInfo.getUrl().equals(AppConfig.getInstance().BASEURL + details.getFile().get(0).getFile_url())) {
                //下载中
                if (details != null && details.getIs_buy() != 1 && buyBt != null) {
                    buyBt.setText(R.string.loading_text);
                }
                downloading = true;
                updateProgress(downloadFileInfo);
                downloadComplete = false;
                if (pbProgress != null) {
                    pbProgress.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * For the buy button the first matching case wins. An in-progress download opens
     * DownloadActivity. Is_buy 1 with price 0 buys directly with pay type "3", and Is_buy 1
     * otherwise opens the order screen. A finished download opens the file, and Is_buy 2 starts
     * the download. Anything else shows a retry message. Fast repeat clicks and logged-out users
     * are filtered out first, while the evaluate button needs only a login.
     */
    @OnClick({R.id.buy_bt, R.id.evaluate_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.buy_bt:
                if (!ClickUtils.isFastClick() && UserSession.checkLogin(context)) {
                    // Details may still be loading or may have failed, so the click is rejected
                    // until a response has arrived.
                    if (TextUtils.isEmpty(fileId) || details == null) {
                        showToast("请稍后重试！");
                        return;
                    }
                    if (downloading) {
                        openActivity(context, DownloadActivity.class);
                        return;
                    }

                    if (details.getPrice() == 0 && details.getIs_buy() == 1) {
                        buyFile(fileId, "3", "");
                        return;
                    }
                    if (details.getIs_buy() == 1) {
                        goToOrder();
                        return;
                    }
                    if (downloadComplete && details.getFile() != null && details.getFile().size() > 0) {
                        playDownloadedFile(details.getFile().get(0).getFile_url(), details.getTitle(), details.getFile_type() == 4);
                        return;
                    }
                    if (details.getIs_buy() == 2) {
                        downloadFirstFile();
                        return;
                    }
                    showToast("请稍后重试！");
                }
                break;
            case R.id.evaluate_bt:
                if (UserSession.checkLogin(context)) {
                    goToComment();
                }
                break;
        }
    }
}

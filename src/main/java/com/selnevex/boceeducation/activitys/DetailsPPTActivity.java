/*
 * Shows one paid or free downloadable item: its details in a header, a paged comment list below,
 * and a bottom bar whose buy button changes role with purchase and download state. initView
 * registers with EventBus and the download library, then loads the details and the first comment
 * page. The details set the button text and decide whether the evaluate button shows, and
 * downloads the library already knows are matched by BASEURL plus the first file's url. The
 * downloading and downloadComplete flags, set by updateDownloadState and by the status listener,
 * decide what a buy click does: open the order page, buy a free item, start a download, show the
 * download page, or open the file.
 */
package com.selnevex.boceeducation.activitys;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.base.base.TitleBar;
import com.base.callback.ResponseCallback;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.AppConfig;
import com.selnevex.boceeducation.ConstantManager;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.UserSession;
import com.selnevex.boceeducation.adapter.ServiceCommentAdapter;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.DownloadIconBean;
import com.selnevex.boceeducation.bean.FileDetailsBean;
import com.selnevex.boceeducation.bean.MideaServiceCommentBean;
import com.selnevex.boceeducation.bean.PayResqBean;
import com.selnevex.boceeducation.dialogs.DialogManager;
import com.selnevex.boceeducation.dialogs.DownloadDialog;
import com.selnevex.boceeducation.event.RefreshEvent2;
import com.selnevex.boceeducation.utils.ClickUtils;
import com.selnevex.boceeducation.utils.NetworkUtils;
import com.selnevex.boceeducation.utils.StorageUtils;
import com.selnevex.boceeducation.views.DetailsPPTHeaderView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.simple.OnSimpleFileDownloadStatusListener;

/**
 * 功能：付费项目
 */
public class DetailsPPTActivity extends MyBaseActivity {
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerview;
    @Bind(R.id.title)
    TitleBar title;

    private DetailsPPTHeaderView headerView;

    @Bind(R.id.fake_status_bar)
    View fakeStatusBar;
    @Bind(R.id.buy_bt)
    Button buyBt;


    @Bind(R.id.evaluate_bt)
    Button evaluateBt;

    private ServiceCommentAdapter adapter;

    /**
     * Stays empty when the intent carries no "id" extra; onViewClicked then refuses to act and
     * shows a retry toast.
     */
    private String fileId = "";

    @Bind(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @Bind(R.id.price_tv)
    TextView priceTv;

    @Bind(R.id.pbProgress)
    ProgressBar pbProgress;

    /**
     * Both flags are reset or set by loadDetails, updateDownloadState and the status listener; in
     * onViewClicked, downloading is checked before any purchase or completion state.
     */
    private boolean downloadComplete = false;  //判断是否下载完成
    private boolean downloading = false;    //判断是否正在下载

    /* 加载数据的状态 */
    private int loadState = ConstantManager.LoadData.DEFAULT.ordinal();
    /* 文件详情数据 */
    private FileDetailsBean fileDetails;

    @Override
    public int getLayoutId() {
        return R.layout.activity_details;
    }

    @Override
    public void initView() {
        // This registration is matched by unregister in onDestroy, and onMessageEvent needs it to
        // receive RefreshEvent2.
        EventBus.getDefault().register(this);
        title.setTitle(getResources().getString(R.string.service_text));
        title.setDividerColor(ContextCompat.getColor(context, R.color.base_color_4));
        title.setLeftImageResource(R.drawable.ic_back);
        //设置左边点击事件
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.addAction(new TitleBar.ImageAction(R.drawable.ic_share_black) {

            @Override
            public void bindView(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // fileId is read when the share icon is tapped, not when the action is
                        // built, so the value assigned below is the one shared.
                        DialogManager.getInstance().showShareDialog(context,fileId);
                    }
                });
            }
        });

        // A missing extra becomes "" rather than null, so the later TextUtils.isEmpty check covers
        // both cases.
        fileId = getIntent().getStringExtra("id") == null ? "" : getIntent().getStringExtra("id");

        headerView = new DetailsPPTHeaderView(context);
        // The listener hears about every download in the library, not just this item's, so its
        // callbacks filter by URL; onDestroy must unregister it.
        FileDownloader.registerDownloadStatusListener(downloadStatusListener);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(mLayoutManager);
        adapter = new ServiceCommentAdapter(context);
        // The header is added before the adapter is set, so the details sit above the comment
        // rows.
        mRecyclerview.addHeaderView(headerView);
        // With pull refresh off, onRefresh is normally not triggered by the user; load-more paging
        // stays active.
        mRecyclerview.setPullRefreshEnabled(false);
        mRecyclerview.setAdapter(adapter);
        mRecyclerview.setRefreshProgressStyle(19);
        mRecyclerview.setLoadingMoreProgressStyle(7);
        mRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A new request starts only from DEFAULT. While another load is running, the
                // gesture is closed at once, so the spinner does not hang and no second request
                // overlaps the first.
                if (loadState == ConstantManager.LoadData.DEFAULT.ordinal()) {
                    loadState = ConstantManager.LoadData.REFRESH.ordinal();
                    loadComments();
                } else {
                    mRecyclerview.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
                if (loadState == ConstantManager.LoadData.DEFAULT.ordinal()) {
                    loadState = ConstantManager.LoadData.LOADING.ordinal();
                    loadComments();
                } else {
                    mRecyclerview.loadMoreComplete();
                }
            }
        });

        // The bar stays hidden until updateDownloadState or the status listener sees an active
        // download for this item.
        pbProgress.setVisibility(View.GONE);

        // Only the loadDetails callbacks dismiss this dialog. loadComments runs with loadState
        // still DEFAULT, so it asks for offset 0 and replaces the adapter's data.
        DialogManager.getInstance().showLoadingDialog(context);
        loadDetails();
        loadComments();
    }

    @OnClick({R.id.buy_bt, R.id.evaluate_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.buy_bt:
                // A fast repeat click or a failed login check ends the handling before any state
                // is read.
                if (ClickUtils.isFastClick() || !UserSession.checkLogin(context)) {
                    return;
                }
                if (TextUtils.isEmpty(fileId) || fileDetails == null) {
                    showToast("请稍后重试！");
                    return;
                }
                // The checks run in order and the first match wins, so an active download takes
                // precedence over every purchase state.
                if (downloading) {    //正在下载时，跳转到下载页
                    openActivity(context, DownloadActivity.class);
                    return;
                }
                // The free check must come before the order-page check, since both match is_buy 1.
                // For example, price 0.0 with is_buy 1 buys directly through purchase(fileId, "3",
                // ""), while price 9.9 with is_buy 1 falls through to openOrderPage.
                if (fileDetails.getPrice() == 0.0&&fileDetails.getIs_buy()==1) { //当判断为免费时
                    purchase(fileId, "3", "");
                    return;
                }
                if (fileDetails.getIs_buy()==1) {   //当未购买时，跳转到提交订单页面
                    openOrderPage();
                    return;
                }
                // A finished download is opened only when a file entry exists; a bought item
                // without one falls through to downloadFile, which then shows the retry toast.
                if (downloadComplete && fileDetails.getFile()!=null && fileDetails.getFile().size()>0) {  //当下载完成时，打开文件
                    openFile(fileDetails.getFile().get(0).getFile_url());
                    return;
                }
                if(fileDetails.getIs_buy()==2) {//已购买，未下载完成时
                    downloadFile();
                    return;
                }
                // Reached when is_buy is neither 1 nor 2, for example 0, and the item is not a
                // finished download.
                showToast("请稍后重试！");
                break;
            case R.id.evaluate_bt:
                // The evaluate button needs a login; loadDetails makes it unclickable when
                // is_comment is 2.
                if (UserSession.checkLogin(context)) {
                    openCommentPage();
                }
                break;
        }
    }

    /* 加载PPT详情*/
    void loadDetails() {
        // Also re-run after a successful purchase and on RefreshEvent2, so the bottom bar is
        // rebuilt from each new reply.
        ApiService.getServiceContent(context, fileId, new ResponseCallback<FileDetailsBean>() {
            @Override
            public void onError(Exception e, int id) {

                // On error, fileDetails keeps its previous value; only the loading dialog is
                // closed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance().dismissLoadingDialog(context);
                    }
                });
            }

            @Override
            public void onSuccess(Object response, int id) {
                DialogManager.getInstance().dismissLoadingDialog(context);
                // A null response clears fileDetails, so a later buy click shows the retry toast
                // instead of acting.
                fileDetails = (FileDetailsBean) response;
                if (fileDetails != null) {
                    headerView.setBean(fileDetails);
                    // downloadComplete is reset in both branches; updateDownloadState below sets
                    // it again if the library already holds a finished copy.
                    if (fileDetails.getIs_buy() == 2) {//PDF已购买
                        buyBt.setText(getResources().getString(R.string.download_text));
                        downloadComplete = false;
                        priceTv.setVisibility(View.GONE);
                        evaluateBt.setVisibility(View.VISIBLE);
                        // is_comment 2 greys out the evaluate button and makes it unclickable; any
                        // other value restores the active style.
                        if(fileDetails.getIs_comment()==2){
                            evaluateBt.setBackgroundResource(R.drawable.line_d2d2d2);
                            evaluateBt.setTextColor(ContextCompat.getColor(context,R.color.line_color));
                            evaluateBt.setClickable(false);
                        }else{
                            evaluateBt.setBackgroundResource(R.drawable.rectangle_line_fffe9d1f);
                            evaluateBt.setTextColor(ContextCompat.getColor(context,R.color.yellow));
                            evaluateBt.setClickable(true);
                        }
                    } else {
                        buyBt.setText(getResources().getString(R.string.shop_now_text));
                        downloadComplete = false;
                        priceTv.setVisibility(View.VISIBLE);
                        evaluateBt.setVisibility(View.GONE);
                    }

                    // The price is compared exactly with 0. A nonzero price is formatted with
                    // ClickUtils' decimal format and inserted into price_text.
                    if (fileDetails.getPrice() == 0) {
                        priceTv.setText(getResources().getString(R.string.free_text));
                    } else {
                        priceTv.setText(getResources().getString(R.string.price_text, ClickUtils.getDecimalFormat().format(fileDetails.getPrice())));
                    }

                    // Only the first file entry counts, and BASEURL is prefixed so the URL matches
                    // the one the library stored when the download was started.
                    if (fileDetails.getFile()!=null && fileDetails.getFile().size()>0) {
                        updateDownloadState(AppConfig.getInstance().BASEURL + fileDetails.getFile().get(0).getFile_url());  //更新下载状态
                    }
                }
            }

            @Override
            public void onFailure(final String msg, int id) {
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

    void openCommentPage() {
        openActivity(context, IssueCommentActivity.class, fileId);
    }

    /* 跳转到购买 */
    void openOrderPage() {
        openActivity(context, SubmitOrderActivity.class, fileId);
    }

    /* 下载文件 */
    void downloadFile() {
        // Builds the full URL the same way as loadDetails, uses the item's title as the name later
        // kept with the cover icon, and passes the file entry's id as text.
        if (fileDetails!=null && fileDetails.getFile()!=null && fileDetails.getFile().size()>0) {
            startDownload(AppConfig.getInstance().BASEURL + fileDetails.getFile().get(0).getFile_url(), fileDetails.getTitle(), "" + fileDetails.getFile().get(0).getId());
        }else{
            showToast("请稍后重试！");
        }
    }

    /* 加载评论 */
    void loadComments() {
        // The offset is the number of comments already shown, and only for load-more; the initial
        // load, refresh and event reloads use 0 and replace the data. For example, 20 comments
        // shown in LOADING gives offset "20".
        int offset = 0;
        if (ConstantManager.LoadData.LOADING.ordinal() == loadState) {
            offset = adapter.getItems().size();
        }
        ApiService.getServiceComments(context, fileId, offset + "", new ResponseCallback<MideaServiceCommentBean>() {
            @Override
            public void onError(Exception e, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // mRecyclerview is null after onDestroy, so a late reply is ignored.
                        if (null != mRecyclerview) {
                            // Closes the spinner, returns to DEFAULT so the next gesture can
                            // request again, and marks the end so load-more stops.
                            finishLoading();
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            mRecyclerview.setNoMore(true);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(Object response, int id) {
                MideaServiceCommentBean bean = (MideaServiceCommentBean) response;
                if (null != mRecyclerview) {
                    // finishLoading must run before loadState is reset, because it reads the state
                    // to know which spinner to stop.
                    finishLoading();
                    if (bean != null && null != bean.getInfo()) {
                        // A page shorter than pageSize is treated as the last one. For example,
                        // with pageSize 10, a reply of 7 ends paging with setNoMore(true), while a
                        // reply of 10 leaves load-more open; both branches handle the data the
                        // same way.
                        if (bean.getInfo().size() < ConstantManager.getInstance().pageSize) {
                            if (loadState == ConstantManager.LoadData.REFRESH.ordinal()) {
                                adapter.setData((ArrayList) bean.getInfo());
                            } else if (loadState == ConstantManager.LoadData.LOADING.ordinal()) {
                                // Load-more appends to the adapter's own list and then notifies,
                                // keeping earlier pages; the other states replace the list.
                                adapter.getItems().addAll(bean.getInfo());
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.setData((ArrayList) bean.getInfo());
                            }
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            mRecyclerview.setNoMore(true);
                        } else {
                            if (loadState == ConstantManager.LoadData.REFRESH.ordinal()) {
                                adapter.setData((ArrayList) bean.getInfo());
                            } else if (loadState == ConstantManager.LoadData.LOADING.ordinal()) {
                                adapter.getItems().addAll(bean.getInfo());
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.setData((ArrayList) bean.getInfo());
                            }
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            mRecyclerview.setNoMore(false);
                        }
                    } else {
                        // A null body or info list leaves the shown comments unchanged and only
                        // frees the state for the next request.
                        loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                    }
                }
            }

            @Override
            public void onFailure(final String msg, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(msg);
                        if (null != mRecyclerview) {
                            finishLoading();
                            loadState = ConstantManager.LoadData.DEFAULT.ordinal();
                            mRecyclerview.setNoMore(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * 停止刷新
     */
    void finishLoading() {
        // In DEFAULT (the initial load or a reload from an event) neither spinner was started, so
        // neither is stopped.
        if (loadState == ConstantManager.LoadData.LOADING.ordinal()) {
            mRecyclerview.loadMoreComplete();
        } else if (loadState == ConstantManager.LoadData.REFRESH.ordinal()) {
            mRecyclerview.refreshComplete();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending OkHttp requests tagged with this activity. Each registration made in
        // initView is undone here, so the bus and the downloader stop calling into this activity.
        OkHttpUtils.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
        FileDownloader.unregisterDownloadStatusListener(downloadStatusListener);
        // Nulling the field makes the comment callbacks' null checks skip replies that arrive
        // after the screen is gone.
        if (null != mRecyclerview) {
            mRecyclerview.destroy();
            mRecyclerview = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent2 event) {
        // The comment reload uses the current loadState: from DEFAULT it fetches offset 0 and
        // replaces the list, and during a load-more it asks for the next offset.
        loadDetails();
        loadComments();
    }


    /**
     * 使用开源框架进行下载
     * 下载文件
     *
     * @param url           下载的url
     * @param saveFileName  文件名
     * @param fileId        文件id
     */
    void startDownload(final String url, final String saveFileName, final String fileId) {
        // Detection runs only when both helper checks return false; otherwise the call does
        // nothing and shows no message.
        if (!NetworkUtils.checkNetwork(context, false) && !ClickUtils.isFastDownloadClick()) {
            // detect answers through exactly one of the three callbacks below: new file, already
            // known, or failed.
            FileDownloader.detect(url, new OnDetectBigUrlFileListener() {
                @Override
                public void onDetectNewDownloadFile(final String downloadUrl, final String fileName, final String saveDir, long fileSize) {
                    String title = getResources().getString(R.string.download_immediately);
                    new DownloadDialog(context).displayDownloadDialog((AppCompatActivity) context, title, new DownloadDialog.DownloadChoiceListener() {
                        @Override
                        public void onChoice(boolean isConfirm) {
                            //执行下载
                            if (isConfirm) {
                                // The cover entry is saved before the transfer starts, keyed by
                                // the download URL.
                                saveDownloadIcon(downloadUrl,saveFileName);
                                File file = new File(AppConfig.getInstance().downloadDir);
                                if (!file.exists()) {
                                    file.mkdirs();
                                }

                                ApiService.downloadFile(context,fileId);

                                // The saved name is prefixed with the current time in
                                // milliseconds, so each new download gets a distinct file name in
                                // downloadDir.
                                FileDownloader.createAndStart(downloadUrl, AppConfig.getInstance().downloadDir, System.currentTimeMillis() + fileName);
                            }
                        }
                    });
                }

                @Override
                public void onDetectUrlFileExist(final String detectUrl) {
                    String title = getResources().getString(R.string.agin_download_immediately);
                    new DownloadDialog(context).displayDownloadDialog((AppCompatActivity) context, title, new DownloadDialog.DownloadChoiceListener() {
                        @Override
                        public void onChoice(boolean isConfirm) {
                            //执行下载
                            if (isConfirm) {
                                saveDownloadIcon(detectUrl,saveFileName);
                                // The existing record is deleted first. The server notice and the
                                // re-download run 300 ms later through a Handler on the current
                                // thread's looper.
                                ClickUtils.deleteDownload(detectUrl);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ApiService.downloadFile(context,fileId);
                                        ClickUtils.reDownload(detectUrl, saveFileName);
                                    }
                                }, 300);
                            }
                        }
                    });
                }

                @Override
                public void onDetectUrlFileFailed(String url, DetectBigUrlFileFailReason failReason) {
                    showToast("请稍后重试！");
                }
            });
        }
    }

    /* 打开文件 */
    void openFile(String fileUrl) {
        // Uses the same test as updateDownloadState, BASEURL plus fileUrl and status 5, opens the
        // first match and stops. If nothing matches, the click does nothing.
        for (int i = 0; i < FileDownloader.getDownloadFiles().size(); i++) {
            if (FileDownloader.getDownloadFiles().get(i).getUrl().equals(AppConfig.getInstance().BASEURL + fileUrl) && FileDownloader.getDownloadFiles().get(i).getStatus() == 5) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                File file = new File(FileDownloader.getDownloadFiles().get(i).getFilePath());
                StorageUtils.openFile(context,intent,file);

                break;
            }
        }
    }

    /**
     * 保存下载的封面图片
     * @param fileUrl
     * @param fileName
     */
    void saveDownloadIcon(String fileUrl,String fileName){
            // Read-modify-write of one JSON map in storage, keyed by download URL. Gson returns
            // null for a null or empty string, and that case starts a new map.
            String jsonStr = StorageUtils.getString(context, AppConfig.getInstance().DOWNLOADSPIC);
            HashMap<String, DownloadIconBean> downloadIcons = getGson().fromJson(jsonStr, new TypeToken<HashMap<String, DownloadIconBean>>() {
            }.getType());
            if (downloadIcons == null) {
                downloadIcons = new HashMap<>();
            }
            if (fileDetails != null) {
                // Existing entries are kept, so the first icon saved for a URL wins. With
                // fileDetails null, the map is written back unchanged.
                if (!downloadIcons.containsKey(fileUrl)) {
                    downloadIcons.put(fileUrl, new DownloadIconBean(fileDetails.getImg_url(), fileName,fileDetails.getFile_type(),fileDetails.getAbstractX()));
                }
            }
            String json = getGson().toJson(downloadIcons);
            StorageUtils.putString(context, AppConfig.getInstance().DOWNLOADSPIC, json);
    }

    void updateProgress(DownloadFileInfo downloadFileInfo) {
        int progressMax = (int) downloadFileInfo.getFileSizeLong();
        int progress = (int) downloadFileInfo.getDownloadedSizeLong();
        // ProgressBar only takes int, so larger sizes are scaled down. For example, a size of
        // 3,000,000,000 gives divNum ≈ 1.397, max Integer.MAX_VALUE, and 1,500,000,000 downloaded
        // maps to 1,073,741,823; sizes up to Integer.MAX_VALUE are used as they are.
        double divNum = downloadFileInfo.getFileSizeLong() / (double) Integer.MAX_VALUE;
        //当数超出int的最大范围时则对进度进行缩小
        if (divNum > 1) {
            progressMax = Integer.MAX_VALUE;
            progress = (int) (downloadFileInfo.getDownloadedSizeLong() / divNum);
        }
        if (pbProgress != null) {
            pbProgress.setMax(progressMax);
            pbProgress.setProgress(progress);
        }

        if (buyBt != null) {
            // Computed in double from the long sizes, for example 1,500,000,000 of 3,000,000,000
            // gives 50.0. A zero size yields NaN or Infinity rather than an exception.
            double downloadRate = downloadFileInfo.getDownloadedSizeLong() * 1.0 / downloadFileInfo.getFileSizeLong() * 100;
            buyBt.setText(getResources().getString(R.string.percent_text, ClickUtils.getPercentFormat().format(downloadRate), getResources().getString(R.string.percentage_text)));
        }
    }

    /* 更新下载状态 */
    void updateDownloadState(String url) {
        // The loop does not break, so every record with this URL is applied in turn; with
        // duplicates, the last one in the list decides the state.
        for (int i = 0; i < FileDownloader.getDownloadFiles().size(); i++) {
            DownloadFileInfo downloadFileInfo = FileDownloader.getDownloadFiles().get(i);
            if (downloadFileInfo.getUrl().equals(url)) {
                if (downloadFileInfo.getStatus() == 5) {   //下载完成
                    // Unbought items (is_buy 1) keep their purchase text; only the flags and the
                    // progress bar change.
                    if (fileDetails != null && fileDetails.getIs_buy()!=1) {
                        buyBt.setText(getResources().getString(R.string.start_learning_text));
                    }
                    downloading = false;    //下载结束
                    pbProgress.setVisibility(View.GONE);
                    downloadComplete = true;
                } else if (downloadFileInfo.getStatus() == 6 || downloadFileInfo.getStatus() == 4) {    //下载中
                    if (fileDetails != null && fileDetails.getIs_buy()!=1) {
                        buyBt.setText(getResources().getString(R.string.loading_text));
                    }
                    downloadComplete = false;
                    downloading = true;
                    updateProgress(FileDownloader.getDownloadFiles().get(i));
                    pbProgress.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * method and verifyCode are passed through unchanged; onViewClicked uses "3" and an empty code
     * for free items. Success reloads the details so the bottom bar reflects the new state.
     */
    void purchase(String fileId, String method, String verifyCode) {
        ApiService.buyService(context,fileId, method, verifyCode, new ResponseCallback<PayResqBean>() {
            @Override
            public void onError(Exception e, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("购买失败！");
                    }
                });
            }

            @Override
            public void onSuccess(Object response, int id) {
                showToast("购买成功！");
                loadDetails();
            }

            @Override
            public void onFailure(final String msg, int id) {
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
     * Only the downloading and completed callbacks act. Both ignore events whose URL is not
     * BASEURL plus this item's first file, and pause, failure and retry leave the flags as they
     * were.
     */
    private OnFileDownloadStatusListener downloadStatusListener = new OnSimpleFileDownloadStatusListener() {
        @Override
        public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {

        }

        @Override
        public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {

        }

        @Override
        public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {

        }

        @Override
        public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
            // Each progress event for this item sets downloading, so the next buy click opens the
            // download page instead of starting another download.
            if (fileDetails != null && fileDetails.getFile() != null && fileDetails.getFile().size() > 0 && downloadFileInfo != null && downloadFileInfo.getUrl().equals(AppConfig.getInstance().BASEURL + fileDetails.getFile().get(0).getFile_url())) {
                if (fileDetails != null && fileDetails.getIs_buy()!=1 && buyBt != null) {
                    buyBt.setText(getResources().getString(R.string.loading_text));
                }
                downloading = true;
                downloadComplete = false;
                updateProgress(downloadFileInfo);
                if (pbProgress != null) {
                    pbProgress.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {

        }

        @Override
        public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
            // Completion clears downloading and sets downloadComplete, so the next buy click goes
            // to openFile.
            if (fileDetails != null && fileDetails.getFile() != null && fileDetails.getFile().size() > 0 && downloadFileInfo != null && downloadFileInfo.getUrl().equals(AppConfig.getInstance().BASEURL + fileDetails.getFile().get(0).getFile_url())) {
                if (fileDetails != null && fileDetails.getIs_buy()!=1 && buyBt != null) {
                    buyBt.setText(getResources().getString(R.string.start_learning_text));
                }
                downloading = false;    //下载结束
                downloadComplete = true;
                if (pbProgress != null) {
                    pbProgress.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {

        }

        @Override
        public void onFileDownloadStatusRetrying(DownloadFileInfo downloadFileInfo, int retryTimes) {

        }
    };
}

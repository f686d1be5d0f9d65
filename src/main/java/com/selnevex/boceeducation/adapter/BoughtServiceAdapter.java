/*
 * Shows a user's bought orders in a RecyclerView and wires each row's buttons to order actions by
 * status. bindItem fills a recycled holder, then bindStatusButtons resets and rewires its buttons.
 * Clicks lead to cancelOrder, SubmitOrderActivity, the download path or openService. The download
 * path runs startDownload, then downloadFile, which asks FileDownloader to detect the URL and asks
 * the user in a dialog. On confirmation it records a display entry through saveDownloadInfo and
 * starts or repeats the download. openService compares the order's full file URL with
 * FileDownloader's records, then opens a finished local copy or an online video or document view.
 */
package com.selnevex.boceeducation.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.callback.RequestCallback;
import com.google.gson.reflect.TypeToken;
import com.selnevex.boceeducation.AppConfig;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.ConstantManager;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.activitys.IssueCommentActivity;
import com.selnevex.boceeducation.activitys.OnlineBrowsenWordActivity;
import com.selnevex.boceeducation.activitys.SingleVideoPlayerActivity;
import com.selnevex.boceeducation.activitys.SubmitOrderActivity;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.DownloadIconBean;
import com.selnevex.boceeducation.bean.OrderBean;
import com.selnevex.boceeducation.dialogs.DialogManager;
import com.selnevex.boceeducation.dialogs.DownloadDialog;
import com.selnevex.boceeducation.dialogs.TextDialog;
import com.selnevex.boceeducation.event.MessageEvent;
import com.selnevex.boceeducation.utils.ClickUtils;
import com.selnevex.boceeducation.utils.NetworkUtils;
import com.selnevex.boceeducation.utils.PreferenceUtil;
import com.selnevex.boceeducation.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;

/**
 * Lists the user's bought orders, with row buttons chosen by order status. The context must be a
 * MyBaseActivity that is also an AppCompatActivity, because it is cast to both for toasts,
 * dialogs and UI-thread work.
 */
public class BoughtServiceAdapter extends BaseClickAdapter {

    /**
     * Backing list for the rows. setOrders replaces it by reference and getOrders returns it live,
     * so changes made through either show only after the next notify.
     */
    ArrayList<OrderBean.InfoBean> orders = new ArrayList<>();
    /**
     * Used for inflation and resources, and cast to MyBaseActivity and AppCompatActivity wherever
     * a toast, dialog or UI-thread call is needed.
     */
    Context context;

    /**
     * No list is needed up front; rows appear once setOrders is called.
     */
    public BoughtServiceAdapter(final Context ctx) {
        context = ctx;
    }

    @Override
    public int getItemCount() {
        // Zero while the list is empty, so no row is bound.
        return orders.size();
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_aleredy_bought_service, parent, false);
        return new BoughtServiceHolder(view);
    }

    /**
     * Looks up the row's views once per inflation, so binding reuses them instead of repeating
     * findViewById.
     */
    public class BoughtServiceHolder extends BaseViewHolder {

        ImageView coverIv;
        TextView labelTv;
        TextView titleTv;
        TextView detailsTv;
        TextView commentTv;
        /**
         * learnTv and downTv are the two status-driven buttons; bindStatusButtons changes their
         * text, look and listener on every bind.
         */
        TextView learnTv;
        TextView downTv;

        public BoughtServiceHolder(View itemView) {
            super(itemView);
            coverIv = (ImageView) itemView.findViewById(R.id.image_iv);
            labelTv = (TextView) itemView.findViewById(R.id.label_tv);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            detailsTv = (TextView) itemView.findViewById(R.id.details_tv);

            commentTv = (TextView) itemView.findViewById(R.id.comment_tv);
            downTv = (TextView) itemView.findViewById(R.id.down_tv);
            learnTv = (TextView) itemView.findViewById(R.id.learn_tv);
        }
    }

    /**
     * The current list is cleared before the new one replaces it, so a caller still holding the
     * old list sees it emptied. The new list is kept by reference, not copied.
     * The list held now is kept when it is passed in again.
     */
    public void setOrders(ArrayList<OrderBean.InfoBean> orders) {
        if (this.orders != orders) {
            this.orders.clear();
        }
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates, so every view type gets the same row layout.
        return inflateViewHolder(parent, viewType);
    }

    public ArrayList<OrderBean.InfoBean> getOrders() {
        // Returns the held list itself, so edits through it need a notify to show.
        return orders;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        ((BoughtServiceHolder) holder).labelTv.setText(ConstantManager.getInstance().getFileTypeName(orders.get(position).getFile_type()));
        ((BoughtServiceHolder) holder).titleTv.setText(orders.get(position).getService_title());
        ((BoughtServiceHolder) holder).detailsTv.setText(orders.get(position).getService_abstract());
        // The cover is loaded with the rounded loader from a fixed base address followed by the
        // item's img_url.
        MyBaseActivity.loadRoundedImage(context, "http://www.learning-service.example/CourseService/", orders.get(position).getImg_url(), ((BoughtServiceHolder) holder).coverIv);
        // Buttons are rebound on every bind, so a recycled row takes the new item's status.
        bindStatusButtons((BoughtServiceHolder) holder, orders.get(position).getStatus(), orders.get(position));

    }

    /**
     * The shared defaults, with no action on the two buttons, are reset first because a recycled
     * holder may still show another row's look and actions. Status 1 offers cancel and pay.
     * Statuses 2 and 3 offer download and learning, and 3 also hides the comment button. Any other
     * status keeps the defaults. The parameter orders is the single item and hides the list field
     * of the same name.
     */
    void bindStatusButtons(BoughtServiceHolder holder, int status, OrderBean.InfoBean orders) {
        holder.commentTv.setVisibility(View.VISIBLE);
        holder.downTv.setText(context.getString(R.string.download_text));
        holder.learnTv.setText(context.getString(R.string.start_learning_text));
        holder.downTv.setBackgroundResource(R.drawable.circular_rectangle_line_fffe9d1f);
        holder.downTv.setTextColor(ContextCompat.getColor(context, R.color.yellow));
        holder.learnTv.setBackgroundResource(R.drawable.circular_rectangle_line_fffe9d1f);
        holder.learnTv.setTextColor(ContextCompat.getColor(context, R.color.yellow));
        holder.downTv.setOnClickListener(null);
        holder.learnTv.setOnClickListener(null);
        switch (status) {
            case 1:
                holder.commentTv.setVisibility(View.GONE);
                holder.downTv.setBackgroundResource(R.drawable.circular_bead_line_999999_3dp);
                holder.downTv.setTextColor(ContextCompat.getColor(context, R.color.base_color_3));
                holder.downTv.setText(R.string.cancel_an_order_text);
                holder.learnTv.setText(R.string.immediate_payment_text);
                holder.downTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The loading dialog shown here is dismissed in both callbacks of
                        // cancelOrder.
                        DialogManager.getInstance().showLoadingDialog(context);
                        cancelOrder(orders);
                    }
                });
                holder.learnTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //立即支付
                        if (!ClickUtils.isFastClick()) {
                            // Opens SubmitOrderActivity for this order's id with true as the flag,
                            // and only when ClickUtils.isFastClick returns false.
                            SubmitOrderActivity.startForOrder(context, true, orders.getId());
                        }
                    }
                });

                break;
            case 2:
                holder.downTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickUtils.isFastClick()) {
                            // startDownload runs right after ApiService.downloadFile returns, with
                            // no callback between the two.
                            ApiService.downloadFile(context, "" + orders.getFile_id());
                            startDownload(orders);
                        }
                    }
                });
                holder.learnTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // runOnUiThread runs openService at once when already on the UI thread, as
                        // a click is; otherwise it posts it.
                        if (!ClickUtils.isFastClick()) {
                            ((MyBaseActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    openService(orders);
                                }
                            });
                        }
                    }
                });
                break;
            case 3:
                // Apart from hiding the comment button, status 3 is wired exactly like status 2.
                holder.commentTv.setVisibility(View.GONE);
                holder.downTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickUtils.isFastClick()) {
                            ApiService.downloadFile(context, "" + orders.getFile_id());
                            startDownload(orders);
                        }
                    }
                });
                holder.learnTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickUtils.isFastClick()) {
                            ((MyBaseActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    openService(orders);
                                }
                            });
                        }

                    }
                });
                break;
        }

        // Set for every status, including 1 and 3 where the button is hidden.
        holder.commentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickUtils.isFastClick()) {
                    openCommentPage(orders);
                }
            }
        });
    }

    void openCommentPage(OrderBean.InfoBean orders) {
        // The service id, not the order id, goes as a string extra to IssueCommentActivity.
        MyBaseActivity.openActivity(context, IssueCommentActivity.class, orders.getService_id() + "");
    }

    void cancelOrder(OrderBean.InfoBean orders) {
        // The order id is sent as a string; on success a MessageEvent built with no arguments is
        // posted on the default EventBus.
        ApiService.cancelOrder(context, orders.getId() + "", new RequestCallback() {
            @Override
            public void onFailure(String str) {
                ((MyBaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // onFailure moves to the UI thread before dismissing the dialog and
                        // showing the failure toast.
                        DialogManager.getInstance().dismissLoadingDialog(context);
                        ((MyBaseActivity) context).showToast("取消订单失败！");
                    }
                });

            }

            @Override
            public void onSuccess() {
                DialogManager.getInstance().dismissLoadingDialog(context);
                ((MyBaseActivity) context).showToast("取消订单成功！");
                EventBus.getDefault().post(new MessageEvent());
            }
        });
    }

    void startDownload(OrderBean.InfoBean orders) {
        // A null order or an empty file_url stops here with a retry toast and no download attempt.
        if (orders == null || TextUtils.isEmpty(orders.getFile_url())) {
            ((MyBaseActivity) context).showToast("请稍后重试！");
        } else {
            // The full URL is BASEURL plus the relative file_url, the same form openService
            // matches against downloader records.
            downloadFile(AppConfig.getInstance().BASEURL + orders.getFile_url(), orders.getService_title(), orders);
        }
    }

    void downloadFile(final String downloadUrl, final String title, final OrderBean.InfoBean infoBean) {
        // Detection runs only when NetworkUtils.checkNetwork(context, false) returns false;
        // otherwise this method does nothing.
        if (!NetworkUtils.checkNetwork(context, false)) {
            FileDownloader.detect(downloadUrl, new OnDetectBigUrlFileListener() {

                @Override
                public void onDetectNewDownloadFile(final String url, final String detectedFileName, String eTag, long fileSize) {
                    DownloadDialog downloadDialog = new DownloadDialog(context);
                    downloadDialog.displayDownloadDialog((AppCompatActivity) context, context.getString(R.string.is_download_hint_text), new DownloadDialog.DownloadChoiceListener() {
                        @Override
                        public void onChoice(boolean choice) {
                            if (choice) {
                                // The display entry is written before the download starts.
                                saveDownloadInfo(url, title, infoBean);
                                String path = AppConfig.getInstance().downloadDir;
                                File file = new File(path);
                                // Creates the download directory, with its parents, when it is
                                // missing.
                                if (!file.exists())
                                    file.mkdirs();
                                // The current millisecond count is prepended with no separator.
                                // For example, a detected name lesson.pdf at count 12345 becomes
                                // 12345lesson.pdf, so names differ across downloads started in
                                // different milliseconds.
                                String savedFileName = System.currentTimeMillis() + detectedFileName;
                                FileDownloader.createAndStart(url, AppConfig.getInstance().downloadDir, savedFileName);
                            }
                        }
                    });
                }

                @Override
                public void onDetectUrlFileExist(final String url) {
                    DownloadDialog downloadDialog = new DownloadDialog(context);
                    downloadDialog.displayDownloadDialog((AppCompatActivity) context, context.getString(R.string.is_again_download_text), new DownloadDialog.DownloadChoiceListener() {
                        @Override
                        public void onChoice(boolean choice) {
                            if (choice) {
                                saveDownloadInfo(url, title, infoBean);
                                ClickUtils.deleteDownload(url);
                                // reDownload runs 300 ms after deleteDownload through a Handler
                                // bound to the calling thread's Looper, so that thread must have
                                // one.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ClickUtils.reDownload(url, title);
                                    }
                                }, 300);

                            }
                        }
                    });
                }

                @Override
                public void onDetectUrlFileFailed(String url, DetectBigUrlFileFailReason failReason) {
                    ((MyBaseActivity) context).showToast("请稍后重试！");
                }
            });
        }
    }

    void saveDownloadInfo(String url, String title, OrderBean.InfoBean orders) {
        // The map from URL to DownloadIconBean is kept as one JSON string under DOWNLOADSPIC and
        // is read and rewritten whole on each call.
        String data = StorageUtils.getString(context, AppConfig.getInstance().DOWNLOADSPIC);

        HashMap<String, DownloadIconBean> hashMap = ((MyBaseActivity) context).getGson().fromJson(data, new TypeToken<HashMap<String, DownloadIconBean>>() {
        }.getType());
        // When nothing is stored, parsing gives null and a fresh map is started.
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        // An existing entry for the URL is kept, so downloading the same URL again leaves its
        // icon, title, type and abstract unchanged.
        if (!hashMap.containsKey(url)) {
            hashMap.put(url, new DownloadIconBean(orders.getImg_url(), title, orders.getFile_type(), orders.getService_abstract()));
        }
        String jsonList = ((MyBaseActivity) context).getGson().toJson(hashMap);
        StorageUtils.putString(context, AppConfig.getInstance().DOWNLOADSPIC, jsonList);
    }

    void openService(OrderBean.InfoBean infoBean) {
        // Set when a downloader record matches, so the fallback below is skipped.
        boolean isOpened = false;
        for (int i = 0; i < FileDownloader.getDownloadFiles().size(); i++) {
            String url = FileDownloader.getDownloadFiles().get(i).getUrl().trim();
            // Both URLs are trimmed before comparing, so surrounding spaces on either side do not
            // prevent a match.
            if (url.equals(AppConfig.getInstance().BASEURL + infoBean.getFile_url().trim())) {

                // status 5: the file is fully downloaded, open the local copy
                if (FileDownloader.getDownloadFiles().get(i).getStatus() == 5) {
                    // Types 1 and 4 go to the video player, whose last argument is true only for
                    // type 4. Types 2 and 3 open the local file through openFile, and any other
                    // type opens nothing.
                    if (infoBean.getFile_type() == 1 || infoBean.getFile_type() == 4) {
                        SingleVideoPlayerActivity.start(context, true, FileDownloader.getDownloadFiles().get(i).getFilePath(), infoBean.getService_title(), infoBean.getFile_type() == 4);
                    } else if (infoBean.getFile_type() == 2 || infoBean.getFile_type() == 3) {
                        openFile(FileDownloader.getDownloadFiles().get(i).getFilePath());
                    }
                } else {
                    if (infoBean.getFile_type() == 1 || infoBean.getFile_type() == 4) {
                        //视频
                        if (NetworkUtils.isWifi(context)) {
                            // A matched but unfinished record is streamed from the record's own
                            // URL on Wi-Fi; off Wi-Fi, playService decides.
                            SingleVideoPlayerActivity.start(context, true, FileDownloader.getDownloadFiles().get(i).getUrl(), infoBean.getService_title(), infoBean.getFile_type() == 4);
                        } else {
                            playService(context, infoBean);
                        }
                    } else if (infoBean.getFile_type() == 2 || infoBean.getFile_type() == 3) {
                        //word
                        MyBaseActivity.openActivity(context, OnlineBrowsenWordActivity.class, AppConfig.getInstance().BASEURL + infoBean.getFile_url());
                    }
                }
                isOpened = true;
                break;
            }
        }
        if (!isOpened) {
            // No record matched, so the same online choices apply, built from BASEURL plus
            // file_url.
            if (infoBean.getFile_type() == 1 || infoBean.getFile_type() == 4) {
                //视频
                if (NetworkUtils.isWifi(context)) {
                    SingleVideoPlayerActivity.start(context, true, AppConfig.getInstance().BASEURL + infoBean.getFile_url(), infoBean.getService_title(), infoBean.getFile_type() == 4);
                } else {
                    playService(context, infoBean);
                }
            } else if (infoBean.getFile_type() == 2 || infoBean.getFile_type() == 3) {
                MyBaseActivity.openActivity(context, OnlineBrowsenWordActivity.class, AppConfig.getInstance().BASEURL + infoBean.getFile_url());
            }
        }

    }

    void openFile(String path) {
        // An ACTION_VIEW intent with NEW_TASK can be started from a non-activity context;
        // StorageUtils.openFile receives the intent together with the file.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(path);
        StorageUtils.openFile(context, intent, file);
    }

    /**
     * Prompts only when there is a connection, it is not Wi-Fi, and mobile playback is not enabled
     * in preferences; playback then starts only after the user confirms. Otherwise, with a
     * connection, it starts at once.
     */
    void playService(final Context ctx, final OrderBean.InfoBean orders) {
        // When checkNetwork returns true, neither branch runs and nothing plays.
        if (!NetworkUtils.checkNetwork(ctx, false) && !NetworkUtils.isWifi(ctx) && !PreferenceUtil.isMobilePlayAllowed()) {
            new TextDialog(ctx).displayTextDialog((AppCompatActivity) ctx, ctx.getString(R.string.no_network_player_text), new TextDialog.TextChoiceListener() {
                @Override
                public void onChoice(boolean isOk) {
                    if (isOk) {
                        // Playback starts only on confirmation; declining does nothing.
                        SingleVideoPlayerActivity.start(ctx, true, AppConfig.getInstance().BASEURL + orders.getFile_url(), orders.getService_title(), orders.getFile_type() == 4);
                    }
                }
            });
        } else if (!NetworkUtils.checkNetwork(ctx, false)) {
            SingleVideoPlayerActivity.start(ctx, true, AppConfig.getInstance().BASEURL + orders.getFile_url(), orders.getService_title(), orders.getFile_type() == 4);
        }
    }
}

/*
 * Shows the list of downloads in progress and keeps it current by listening to FileDownloader.
 * initView registers a status listener and a file-change listener, sets up the XRecyclerView with
 * a DownloadingAdapter, and wires a long-press delete dialog. onDestroyView unregisters both
 * listeners, so the two steps must stay paired. Most callbacks call updateEmptyView, which reloads
 * the adapter and shows the NoDataView when it has no rows; a finished download also posts a
 * DownloadCompleteEvent on the default EventBus.
 */
package com.selnevex.boceeducation.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.adapter.BaseClickAdapter;
import com.selnevex.boceeducation.adapter.DownloadingAdapter;
import com.selnevex.boceeducation.base.MyBaseFragment;
import com.selnevex.boceeducation.dialogs.DialogManager;
import com.selnevex.boceeducation.event.DownloadCompleteEvent;
import com.selnevex.boceeducation.utils.ClickUtils;
import com.selnevex.boceeducation.utils.DownloadRecordUtils;
import com.selnevex.boceeducation.views.NoDataView;

import org.greenrobot.eventbus.EventBus;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.OnRetryableFileDownloadStatusListener;

public class DownloadingFragment extends MyBaseFragment {

    /**
     * Created in initView; updateEmptyView depends on it, so no listener may fire before initView
     * has run.
     */
    private DownloadingAdapter downloadAdapter;
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    @Bind(R.id.root_view)
    FrameLayout rootView;
    @Bind(R.id.no_data_view)
    NoDataView noDataView;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_downloading;
    }

    /**
     * Every status change reloads the list, so rows follow each download through waiting,
     * preparing, downloading, paused, completed and failed.
     */
    public OnRetryableFileDownloadStatusListener downloadStatusListener = new
            OnRetryableFileDownloadStatusListener() {
                @Override
                public void onFileDownloadStatusRetrying(DownloadFileInfo fileInfo, int
                        retryTimes) {
                    updateEmptyView();

                }

                @Override
                public void onFileDownloadStatusWaiting(DownloadFileInfo fileInfo) {
                    updateEmptyView();
                }

                @Override
                public void onFileDownloadStatusPreparing(DownloadFileInfo fileInfo) {
                    updateEmptyView();
                }

                @Override
                public void onFileDownloadStatusPrepared(DownloadFileInfo fileInfo) {
                    updateEmptyView();
                }

                @Override
                public void onFileDownloadStatusDownloading(DownloadFileInfo fileInfo, float
                        downloadSpeed, long remainingTime) {
                    // Rounds the speed to two decimals before it is stored as text. For example
                    // 123.456 becomes 12345.6, rounds to 12346, and divides back to 123.46, giving
                    // "123.46KB/s"; a whole speed of 12 shows as "12.0KB/s".
                    fileInfo.setDownloadSpeed
                            (Math.round(downloadSpeed * 100.0F) / 100.0F + "KB/s");
                    updateEmptyView();

                }

                @Override
                public void onFileDownloadStatusPaused(DownloadFileInfo fileInfo) {
                    updateEmptyView();
                }

                @Override
                public void onFileDownloadStatusCompleted(DownloadFileInfo fileInfo) {
                    updateEmptyView();
                    // Other subscribers learn that a file finished, since this list no longer
                    // holds it once the adapter is refreshed.
                    EventBus.getDefault().post(new DownloadCompleteEvent());
                }

                @Override
                public void onFileDownloadStatusFailed(String url,
                                                       DownloadFileInfo fileInfo, OnFileDownloadStatusListener.FileDownloadStatusFailReason failReason) {
                    // A failed download is paused through its url before the list is reloaded.
                    FileDownloader.pause(url);
                    updateEmptyView();
                }
            };

    public OnDownloadFileChangeListener fileChangeListener = new OnDownloadFileChangeListener() {
        @Override
        public void onDownloadFileCreated(DownloadFileInfo downloadFileCreated) {
            updateEmptyView();

        }

        // Updates are ignored here; the per-tick refresh comes from the status listener's
        // downloading callback instead.
        @Override
        public void onDownloadFileUpdated(DownloadFileInfo downloadFileUpdated, Type type) {

        }

        @Override
        public void onDownloadFileDeleted(DownloadFileInfo downloadFileDeleted) {
            updateEmptyView();
        }
    };

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroyView, so each view lifetime adds exactly
        // one pair of listeners.
        FileDownloader.registerDownloadStatusListener(downloadStatusListener);
        FileDownloader.registerDownloadFileChangeListener(fileChangeListener);
        downloadAdapter = new DownloadingAdapter(context);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setAdapter(downloadAdapter);
        noDataView.setHintText(getString(R.string.not_download_hint_text));
        noDataView.setBtnVisibility();
        // A long press offers to delete the pressed download once the user confirms in a dialog.
        downloadAdapter.setOnItemLongClickListener(new BaseClickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, final int position) {
                // Adapter positions are one ahead of the data index, so position 1 maps to item 0;
                // the check keeps position - 1 between 0 and size - 1 and ignores presses outside
                // that range.
                if (downloadAdapter.getData().size() > position - 1 && position - 1 >= 0) {
                    // The file is picked now, so a list that changes while the dialog is open
                    // does not change which file goes.
                    final String url = ((DownloadFileInfo) downloadAdapter.getData().get(position - 1)).getUrl();
                    DialogManager.getInstance().showDeleteFileDialog(context, new DialogManager.ConfirmCallback() {
                        @Override
                        public void onConfirm(boolean isConfirm) {
                            // The confirm is ignored on a fast double tap, so a single
                            // confirmation deletes at most once.
                            if (isConfirm && !ClickUtils.isFastDoubleClick()) {
                                ClickUtils.deleteDownload(url);
                                // The stored download record is removed along with the file, keyed
                                // by the same url.
                                DownloadRecordUtils.removeRecord(context, url, getGson());
                                updateEmptyView();

                            }
                        }
                    });
                }
                // Returning true marks the long press as handled, so no ordinary click follows it.
                return true;
            }
        });
        updateEmptyView();
    }

    /**
     * refresh() reloads the adapter and returns its row count; a count of 0 shows the empty-state
     * view, and any other count hides it with GONE so it takes no space.
     */
    void updateEmptyView() {
        if (downloadAdapter.refresh() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed first, so a download event arriving during teardown cannot reach
        // the adapter or the released views.
        FileDownloader.unregisterDownloadStatusListener(downloadStatusListener);
        FileDownloader.unregisterDownloadFileChangeListener(fileChangeListener);
        if (mRecyclerView != null) {
            // The XRecyclerView is destroyed and the field nulled before super runs; the null
            // check covers a second call.
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
        super.onDestroyView();
    }
}

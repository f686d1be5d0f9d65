/*
 * Lists the downloads whose status equals COMPLETED, read from FileDownloader each time rather
 * than fetched by page. The fragment registers with EventBus when its view is made and unregisters
 * when the view is destroyed. While registered, each DownloadCompleteEvent rebuilds the whole
 * list. Pull-to-refresh and load-more are off, because one scan gives everything.
 */
package com.selnevex.boceeducation.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.adapter.DownloadedAdapter;
import com.selnevex.boceeducation.base.MyBaseFragment;
import com.selnevex.boceeducation.event.DownloadCompleteEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * The finished downloads; a tap opens one. It lists them again when a download finishes.
 */
public class DownloadedFragment extends MyBaseFragment {
    /**
     * Only files whose status equals this value are listed.
     */
    private static final int COMPLETED = 5;
    private XRecyclerView recyclerView;
    private DownloadedAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so a recreated view does not register
        // twice.
        EventBus.getDefault().register(this);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        adapter = new DownloadedAdapter(context);
        recyclerView.setAdapter(adapter);
        showDownloads();
    }

    /**
     * Runs on the main thread because showDownloads hands data to the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadComplete(DownloadCompleteEvent event) {
        showDownloads();
    }

    private void showDownloads() {
        List<DownloadFileInfo> finished = new ArrayList<>();
        // Every known download is scanned again on each call, and a fresh list is given to the
        // adapter.
        for (DownloadFileInfo file : FileDownloader.getDownloadFiles()) {
            if (file.getStatus() == COMPLETED) {
                finished.add(file);
            }
        }
        adapter.setData(finished);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        recyclerView.destroy();
        recyclerView = null;
        super.onDestroyView();
    }
}

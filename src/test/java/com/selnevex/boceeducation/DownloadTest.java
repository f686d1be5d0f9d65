/*
 * Checks downloads against the FileDownloader library and the backend's file serving: starting one
 * from a details page; following, pausing, resuming and deleting it in My Downloads; retrying a
 * failed one; the mobile-network dialog; and learning from the bought list. gotFreeDocument first
 * gets the free service 6, on whose page the download is then started. only() reads the first
 * download record, the only one these tests expect, and tests wait on its status number. Opened
 * files are checked through host.handedOn, and mobile data is simulated with host.onWifi and the
 * PreferenceUtil switches.
 */
package com.selnevex.boceeducation;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnevex.boceeducation.activitys.AlreadyBoughtServiceActivity;
import com.selnevex.boceeducation.activitys.DetailsPPTActivity;
import com.selnevex.boceeducation.activitys.DownloadActivity;
import com.selnevex.boceeducation.activitys.OnlineBrowsenWordActivity;
import com.selnevex.boceeducation.activitys.SingleVideoPlayerActivity;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTest extends AppTest {

    /** The teacher's page of a free service, got already. */
    private DetailsPPTActivity gotFreeDocument(MainActivity main) {
        MyBaseActivity.openActivity(main, DetailsPPTActivity.class, "6");
        DetailsPPTActivity details = host.waitFor(DetailsPPTActivity.class);
        assertTrue(host.until(() -> host.shows(details.getString(R.string.shop_now_text))));
        host.click(R.id.buy_bt);
        assertTrue(host.until(() -> host.shows(details.getString(R.string.download_text))));
        return details;
    }

    private static DownloadFileInfo only() {
        // Null while the downloader has no record yet, so status polls check it before reading it.
        return FileDownloader.getDownloadFiles().isEmpty() ? null : FileDownloader.getDownloadFiles().get(0);
    }

    /** Confirms the dialog that shows (once the app has looked the file up). */
    private void confirmDialog() {
        // The dialog is polled for because it shows only after the app has looked the file up; it
        // must also hold a confirm_bt before that button is clicked.
        assertTrue(host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_bt) != null));
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_bt));
    }

    /** Gets the free document, starts its download from its page and goes back to the tabs. */
    private void startDownloadingTheFreeDocument(MainActivity main) {
        gotFreeDocument(main);
        // The second buy_bt tap, now the download button, opens the dialog whose confirmation
        // starts the download.
        host.click(R.id.buy_bt);
        confirmDialog();
        // The page is left only once the record exists and reports status 4.
        assertTrue(host.until(() -> only() != null && only().getStatus() == 4));
        host.current().onBackPressed();
        host.waitFor(MainActivity.class);
    }

    private DownloadActivity myDownloads(MainActivity main) {
        host.click(R.id.tab_me);
        assertTrue(host.until(() -> main.findViewById(R.id.download_layout) != null));
        host.click(R.id.download_layout);
        return host.waitFor(DownloadActivity.class);
    }

    @Test
    public void downloadFromTheDetailsPageFollowItAndOpenItWhenDone() {
        MainActivity main = logInTeacher();
        startDownloadingTheFreeDocument(main);
        DownloadActivity downloads = myDownloads(main);
        XRecyclerView downloading = downloads.findViewById(R.id.recyclerview);
        // Either the downloading list shows a row beyond its two extra rows or the download has
        // already reached 5, so a fast finish does not fail the test.
        assertTrue(host.until(() -> downloading.getAdapter().getItemCount() > 2 || only().getStatus() == 5));
        assertTrue(host.until(() -> only().getStatus() == 5));
        // The finished file on disk must be 200000 bytes, the full size that
        // pauseResumeAndDeleteARunningDownload compares partial sizes with.
        assertEquals(200000, new File(only().getFilePath()).length());
        ((TabLayout) downloads.findViewById(R.id.tablayout)).getTabAt(1).select();
        // Tab 1 of My Downloads lists the finished file under its title; tapping it hands it on as
        // a .pdf.
        assertTrue(host.until(() -> host.shows("分享与合作")));
        host.clickText("分享与合作");
        assertTrue(host.until(() -> !host.handedOn.isEmpty()));
        assertTrue(host.handedOn.get(0).getData().toString().endsWith(".pdf"));
    }

    @Test
    public void pauseResumeAndDeleteARunningDownload() {
        MainActivity main = logInTeacher();
        startDownloadingTheFreeDocument(main);
        XRecyclerView downloading = myDownloads(main).findViewById(R.id.recyclerview);
        // Child 0 of the list is its refresh header, so child 1 is the download's row, and its
        // down_bt toggles the download.
        assertTrue(host.until(() -> downloading.getChildCount() > 1 && downloading.getChildAt(1).findViewById(R.id.down_bt) != null));
        host.click(downloading.getChildAt(1).findViewById(R.id.down_bt));
        assertTrue(host.until(() -> only().getStatus() == 6));
        // The size at pause must be below the full 200000, and after the later pause it must have
        // grown past this value.
        long paused = only().getDownloadedSizeLong();
        assertTrue(paused < 200000);
        host.click(downloading.getChildAt(1).findViewById(R.id.down_bt));
        // After resuming, either status is accepted, since the file may finish before the next
        // poll; the third tap likewise accepts a pause or a finish.
        assertTrue(host.until(() -> only().getStatus() == 4 || only().getStatus() == 5));
        host.click(downloading.getChildAt(1).findViewById(R.id.down_bt));
        assertTrue(host.until(() -> only().getStatus() == 6 || only().getStatus() == 5));
        assertTrue(only().getDownloadedSizeLong() > paused);
        String path = only().getFilePath();
        assertTrue(host.until(() -> downloading.getChildCount() > 1));
        // A long press on the row asks to delete; confirming must remove both the record and the
        // file at the path saved before.
        downloading.getChildAt(1).performLongClick();
        confirmDialog();
        assertTrue(host.until(() -> FileDownloader.getDownloadFiles().isEmpty()));
        assertTrue(!new File(path).exists());
    }

    /** A download of the free document that failed, in My Downloads. */
    private XRecyclerView aFailedDownloadInMyDownloads(MainActivity main) {
        gotFreeDocument(main);
        // With file serving switched off, the direct createAndStart fails and reaches status 7;
        // serving is switched back on before the row is retried.
        host.backend().store().setFilesDown(true);
        FileDownloader.createAndStart(AppConfig.getInstance().BASEURL + "/Uploads/file/service6.pdf", AppConfig.getInstance().downloadDir, "retry.pdf");
        assertTrue(host.until(() -> only() != null && only().getStatus() == 7));
        host.backend().store().setFilesDown(false);
        host.current().onBackPressed();
        host.waitFor(MainActivity.class);
        XRecyclerView downloading = myDownloads(main).findViewById(R.id.recyclerview);
        assertTrue(host.until(() -> downloading.getChildCount() > 1));
        return downloading;
    }

    @Test
    public void aFailedDownloadIsRetried() {
        XRecyclerView downloading = aFailedDownloadInMyDownloads(logInTeacher());
        // down_bt on the failed row restarts it, and it now completes.
        host.click(downloading.getChildAt(1).findViewById(R.id.down_bt));
        assertTrue(host.until(() -> only().getStatus() == 5));
    }

    @Test
    public void aDownloadThatFinishesWhileTheDeleteDialogIsOpenIsTheOneDeleted() {
        XRecyclerView downloading = aFailedDownloadInMyDownloads(logInTeacher());
        // The delete dialog is opened first, then the download is restarted under it and left to
        // finish, which empties the downloading list to its two extra rows; confirming must still
        // delete that finished record.
        downloading.getChildAt(1).performLongClick();
        FileDownloader.start(only().getUrl());
        assertTrue(host.until(() -> only().getStatus() == 5 && downloading.getAdapter().getItemCount() == 2));
        confirmDialog();
        assertTrue(host.until(() -> FileDownloader.getDownloadFiles().isEmpty()));
    }

    @Test
    public void notOnWifiWithMobileDownloadsOffTheDialogWarnsAndADownloadedFileOpens() {
        MainActivity main = logInTeacher();
        gotFreeDocument(main);
        host.onWifi(false);
        host.click(R.id.buy_bt);
        // The dialog text must be the not-on-wifi hint followed directly by the download-now text.
        assertTrue(host.until(() -> host.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.is_not_wifi_hint_text) + main.getString(R.string.download_immediately))));
        // Mobile downloads are allowed before confirming, so the download can run while host
        // reports no wifi.
        PreferenceUtil.setMobileNetworkAllowed(true);
        confirmDialog();
        assertTrue(host.until(() -> only() != null && only().getStatus() == 5));
        // Once the download has finished, buy_bt opens the file instead of downloading it again:
        // the file is handed on and only one record exists.
        host.click(R.id.buy_bt);
        assertTrue(host.until(() -> !host.handedOn.isEmpty()));
        assertEquals(1, FileDownloader.getDownloadFiles().size());
    }

    @Test
    public void downloadAndLearnFromTheBoughtListAndADocumentOpensOnline() {
        MainActivity main = logInTeacher();
        gotFreeDocument(main).onBackPressed();
        // Service 1 is got the same way, so the bought list has both the document and the video.
        MyBaseActivity.openActivity(host.waitFor(MainActivity.class), DetailsPPTActivity.class, "1");
        host.waitFor(DetailsPPTActivity.class);
        assertTrue(host.until(() -> host.shows(host.current().getString(R.string.shop_now_text))));
        host.click(R.id.buy_bt);
        assertTrue(host.until(() -> host.shows(host.current().getString(R.string.download_text))));
        host.current().onBackPressed();
        host.waitFor(MainActivity.class);
        host.click(R.id.tab_me);
        assertTrue(host.until(() -> main.findViewById(R.id.already_bought_tv) != null));
        host.click(R.id.already_bought_tv);
        host.waitFor(AlreadyBoughtServiceActivity.class);
        assertTrue(host.until(() -> host.shows("分享与合作") && host.shows("绘本阅读指导")));
        host.click(host.near("分享与合作", R.id.learn_tv));
        OnlineBrowsenWordActivity online = host.waitFor(OnlineBrowsenWordActivity.class);
        View web = ((android.view.ViewGroup) online.findViewById(R.id.layout)).getChildAt(0);
        // The viewer loads a page whose URL ends with the file's full URL encoded by Uri.encode,
        // so the document opens online rather than as a download.
        assertTrue(shadowOf((android.webkit.WebView) web).getLastLoadedUrl().endsWith(android.net.Uri.encode(AppConfig.getInstance().BASEURL + "/Uploads/file/service6.pdf")));
        online.onBackPressed();
        host.waitFor(AlreadyBoughtServiceActivity.class);
        // on mobile data with mobile playback allowed, a video not downloaded plays at once
        host.onWifi(false);
        PreferenceUtil.setMobilePlayAllowed(true);
        host.click(host.near("绘本阅读指导", R.id.learn_tv));
        host.waitFor(SingleVideoPlayerActivity.class).onBackPressed();
        host.waitFor(AlreadyBoughtServiceActivity.class);
        host.onWifi(true);
        // Back on wifi, down_tv downloads the video; after it finishes, learn_tv plays it from the
        // list.
        host.click(host.near("绘本阅读指导", R.id.down_tv));
        confirmDialog();
        assertTrue(host.until(() -> only() != null && only().getStatus() == 5));
        host.click(host.near("绘本阅读指导", R.id.learn_tv));
        host.waitFor(SingleVideoPlayerActivity.class);
    }
}

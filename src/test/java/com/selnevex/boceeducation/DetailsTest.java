/*
 * Checks the service details screens: a document service's header and paged reviews, writing a
 * review, buying while logged out, sharing, and the video player with its tabs. Pages are reached
 * either by scrolling Home's list with openFromHome or by opening DetailsPPTActivity directly with
 * a service id. Item counts add the list's extra rows to the number of reviews.
 */
package com.selnevex.boceeducation;

import android.content.pm.ActivityInfo;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnevex.boceeducation.activitys.DetailsPPTActivity;
import com.selnevex.boceeducation.activitys.IssueCommentActivity;
import com.selnevex.boceeducation.activitys.MyVideoPlayerActivity;
import com.selnevex.boceeducation.activitys.SuccessfulSubmissionActivity;
import com.selnevex.boceeducation.base.MyBaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import io.vov.vitamio.widget.VideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DetailsTest extends AppTest {

    /** Scrolls Home's hot list to the service and taps it. */
    private void openFromHome(String title) {
        MainActivity main = host.waitFor(MainActivity.class);
        XRecyclerView list = main.findViewById(R.id.recyclerview);
        // Each poll scrolls 150 more pixels only while the title is missing, then checks again, so
        // the list stops moving once the row is on screen.
        assertTrue(host.until(() -> {
            if (!host.shows(title)) {
                list.scrollBy(0, 150);
            }
            return host.shows(title);
        }));
        host.clickText(title);
    }

    @Test
    public void openADocumentServiceWithItsHeaderAndPagedReviews() {
        openFromHome("数字启蒙游戏");
        DetailsPPTActivity details = host.waitFor(DetailsPPTActivity.class);
        XRecyclerView reviews = details.findViewById(R.id.recyclerview);
        // 10 + 3 is a first page of ten reviews plus three extra rows, which by HomeTest's rows
        // count are the refresh header, the footer and one header view.
        assertTrue(host.until(() -> host.shows("数字启蒙游戏") && reviews.getAdapter().getItemCount() == 10 + 3));
        // Scrolling far down triggers the next page, which brings one more review.
        reviews.scrollBy(0, 100000);
        assertTrue(host.until(() -> reviews.getAdapter().getItemCount() == 11 + 3));
    }

    @Test
    public void aReviewNeedsLoginThePurchaseAndText() {
        MainActivity main = logInTeacher();
        MyBaseActivity.openActivity(main, DetailsPPTActivity.class, "6");
        DetailsPPTActivity details = host.waitFor(DetailsPPTActivity.class);
        assertTrue(host.until(() -> host.shows(details.getString(R.string.shop_now_text))));
        // The review button stays hidden until the free service is got with buy_bt.
        assertTrue(!details.findViewById(R.id.evaluate_bt).isShown());
        host.click(R.id.buy_bt);
        assertTrue(host.until(() -> details.findViewById(R.id.evaluate_bt).isShown()));
        host.click(R.id.evaluate_bt);
        host.waitFor(IssueCommentActivity.class);
        // An empty review is refused with a toast, and the screen stays.
        host.click(R.id.publish_bt);
        expectToast("请输入评价内容！");
        host.type(R.id.content_et, "内容很实用，推荐");
        host.click(R.id.publish_bt);
        host.waitFor(SuccessfulSubmissionActivity.class);
        // A condition that never holds makes until run out its full 4000, leaving time for the
        // success screen to give way to the details page awaited next.
        host.until(() -> false, 4000);
        host.waitFor(DetailsPPTActivity.class).onBackPressed();
        // The new review is looked for on a freshly opened page, so the page is closed and opened
        // again from MainActivity.
        MyBaseActivity.openActivity(host.waitFor(MainActivity.class), DetailsPPTActivity.class, "6");
        host.waitFor(DetailsPPTActivity.class);
        assertTrue(host.until(() -> host.shows("内容很实用，推荐")));
    }

    @Test
    public void buyingWhileLoggedOutOpensTheLogin() {
        openFromHome("数字启蒙游戏");
        DetailsPPTActivity details = host.waitFor(DetailsPPTActivity.class);
        assertTrue(host.until(() -> host.shows(details.getString(R.string.shop_now_text))));
        // Logged out, buy leads to LoginActivity rather than to checkout.
        host.click(R.id.buy_bt);
        host.waitFor(com.selnevex.boceeducation.activitys.LoginActivity.class);
    }

    @Test
    public void shareAServiceOpensTheSheetAndIsRecorded() {
        openFromHome("数字启蒙游戏");
        DetailsPPTActivity details = host.waitFor(DetailsPPTActivity.class);
        // The same title-bar path as CirclesTest's titleAction; the dialog showing and shareCount
        // reaching 1 must both hold.
        ViewGroup bar = (ViewGroup) ((ViewGroup) details.findViewById(R.id.title)).getChildAt(0);
        host.click(((ViewGroup) bar.getChildAt(2)).getChildAt(0));
        assertTrue(host.until(() -> ShadowDialog.getLatestDialog().isShowing() && host.backend().store().shareCount() == 1));
    }

    @Test
    public void playAVideoServiceWithItsDetailsAndReviewsTabs() {
        MainActivity main = logInTeacher();
        assertTrue(host.until(() -> host.shows("绘本阅读指导")));
        host.clickText("绘本阅读指导");
        MyVideoPlayerActivity player = host.waitFor(MyVideoPlayerActivity.class);
        TabLayout tabs = player.findViewById(R.id.sliding_tabs);
        assertTrue(host.until(() -> tabs.getTabCount() == 2 && host.shows("绘本阅读指导")));
        // Before buying, the play button only shows the buy-first toast.
        host.click(R.id.player_iv);
        expectToast("请先购买！");
        host.click(R.id.buy_bt);
        assertTrue(host.until(() -> host.shows(player.getString(R.string.download_text))));
        host.click(R.id.player_iv);
        VideoView video = player.findViewById(R.id.tv_pro_play);
        // Playback is awaited through the VideoView's media player, which must exist and report a
        // duration of 60000 before start is called.
        assertTrue(host.until(() -> video.getmMediaPlayer() != null && video.getmMediaPlayer().getDuration() == 60000));
        video.start();
        assertTrue(host.until(video::isPlaying));
        // iv_play_pause must stop what video.start began.
        host.click(R.id.iv_play_pause);
        assertTrue(host.until(() -> !video.isPlaying()));
        video.seekTo(30000);
        assertTrue(host.until(() -> video.getCurrentPosition() >= 30000));
        tabs.getTabAt(1).select();
        assertTrue(host.until(() -> host.shows("视频讲得清楚 11")));
        XRecyclerView reviews = (XRecyclerView) host.near("视频讲得清楚 11", R.id.recyclerview);
        // 10 + 2 here, one row fewer than the document's review list, which has a header view.
        assertEquals(10 + 2, reviews.getAdapter().getItemCount());
        reviews.scrollBy(0, 100000);
        assertTrue(host.until(() -> reviews.getAdapter().getItemCount() == 11 + 2));
        tabs.getTabAt(0).select();
        // Full screen must switch the activity to landscape; selecting tab 1 afterwards checks the
        // tabs still respond.
        host.click(R.id.iv_full_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        tabs.getTabAt(1).select();
        assertTrue(host.until(() -> tabs.getSelectedTabPosition() == 1));
    }
}

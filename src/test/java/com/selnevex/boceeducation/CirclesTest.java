/*
 * Exercises the Circle tab and the topic screens through the UI: joining and leaving a circle,
 * liking a post, publishing one, and commenting and replying. circleTabWith logs the teacher in
 * and joins one circle, which then appears in the HomeCircleHeaderView found by myCircles;
 * openCircle taps it there to reach TopicActivity. Several checks read the backend store through
 * host rather than the screen.
 */
package com.selnevex.boceeducation;

import android.view.View;
import android.view.ViewGroup;

import com.selnevex.boceeducation.activitys.IssueTopicActivity;
import com.selnevex.boceeducation.activitys.LoginActivity;
import com.selnevex.boceeducation.activitys.MoreReplyActivity;
import com.selnevex.boceeducation.activitys.TopicActivity;
import com.selnevex.boceeducation.activitys.TopicDetailsActivity;
import com.selnevex.boceeducation.views.HomeCircleHeaderView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

public class CirclesTest extends AppTest {

    /**
     * Depth-first search of the view tree from root, descending ViewGroups child by child in index
     * order and returning the first HomeCircleHeaderView met, or null when there is none.
     */
    private static HomeCircleHeaderView myCircles(View root) {
        if (root instanceof HomeCircleHeaderView) {
            return (HomeCircleHeaderView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                HomeCircleHeaderView found = myCircles(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The Circle tab of a logged-in teacher who joined the circle. */
    private MainActivity circleTabWith(String circle) {
        MainActivity main = logInTeacher();
        host.click(R.id.tab_circle);
        assertTrue(host.until(() -> host.shows(circle)));
        host.click(host.near(circle, R.id.add_iv));
        expectToast("添加圈子成功！");
        // The header is searched for again on each poll, since it may not exist yet when the join
        // toast shows, and the circle's name must appear inside it, not just anywhere on screen.
        assertTrue(host.until(() -> myCircles(main.getWindow().getDecorView()) != null
                && host.shows(myCircles(main.getWindow().getDecorView()), circle)));
        return main;
    }

    private TopicActivity openCircle(MainActivity main, String circle) {
        // The tap is inside the header, so the joined circle is the one opened.
        host.clickText(myCircles(main.getWindow().getDecorView()), circle);
        return host.waitFor(TopicActivity.class);
    }

    private void titleAction() {
        // The action is the first child of the third child of the title bar's first child; the
        // same path opens the share sheet in DetailsTest.
        ViewGroup bar = (ViewGroup) ((ViewGroup) host.current().findViewById(R.id.title)).getChildAt(0);
        host.click(((ViewGroup) bar.getChildAt(2)).getChildAt(0));
    }

    @Test
    public void theCircleTabAsksALoggedOutUserToLogIn() {
        // Logged out, the tab does not open: LoginActivity is what must appear.
        host.waitFor(MainActivity.class);
        host.click(R.id.tab_circle);
        host.waitFor(LoginActivity.class);
    }

    @Test
    public void joinARecommendedCircleThenLeaveIt() {
        MainActivity main = circleTabWith("亲子阅读圈");
        // The header is captured before leaving, so the final poll checks only it.
        HomeCircleHeaderView mine = myCircles(main.getWindow().getDecorView());
        host.clickText("管理");
        host.click(host.near("亲子阅读圈", R.id.sub_iv));
        // sub_iv opens a confirmation dialog, and the latest dialog's confirm_bt accepts it.
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_bt));
        assertTrue(host.until(() -> !host.shows(mine, "亲子阅读圈")));
    }

    @Test
    public void openACircleAndLikeThenUnlikeAPost() {
        MainActivity main = circleTabWith("幼教交流圈");
        openCircle(main, "幼教交流圈");
        assertTrue(host.until(() -> host.shows("分享一个晨间活动的小游戏。")));
        host.click(host.near("分享一个晨间活动的小游戏。", R.id.praise_layout));
        expectToast("点赞成功！");
        // The count is read from the praise_tv in the post's own row.
        assertTrue(host.until(() -> "2".equals(((android.widget.TextView) host.near("分享一个晨间活动的小游戏。", R.id.praise_tv)).getText().toString())));
        host.click(host.near("分享一个晨间活动的小游戏。", R.id.praise_layout));
        expectToast("取消点赞成功！");
    }

    @Test
    public void publishAPostWithAPhotoAndNotAnEmptyOne() throws Exception {
        MainActivity main = circleTabWith("亲子阅读圈");
        openCircle(main, "亲子阅读圈");
        titleAction();
        host.waitFor(IssueTopicActivity.class);
        // Publishing with nothing typed must be refused with the enter-content toast.
        host.click(R.id.publish_bt);
        expectToast("请输入内容！");
        host.type(R.id.content_et, "今天的亲子阅读很开心");
        // showQrCode and pick(1) come from AppTest; here they supply the photo chosen after the
        // image cell in the recycler view is tapped.
        showQrCode("a photo of the reading");
        host.click(host.current().findViewById(R.id.recyclerview).findViewById(R.id.image_iv));
        pick(1);
        host.click(R.id.publish_bt);
        expectToast("发布成功");
        host.waitFor(TopicActivity.class);
        assertTrue(host.until(() -> host.shows("今天的亲子阅读很开心")));
    }

    @Test
    public void readAPostCommentOnItReplyToACommentAndReplyInItsThread() {
        MainActivity main = circleTabWith("幼教交流圈");
        openCircle(main, "幼教交流圈");
        assertTrue(host.until(() -> host.shows("有没有适合小班的绘本推荐？")));
        host.clickText("有没有适合小班的绘本推荐？");
        host.waitFor(TopicDetailsActivity.class);
        assertTrue(host.until(() -> host.shows("推荐《好饿的毛毛虫》")));
        host.type(R.id.content_et, "谢谢大家");
        host.click(R.id.publish_tv);
        expectToast("评价成功！");
        assertTrue(host.until(() -> host.shows("谢谢大家")));
        host.click(host.near("推荐《好饿的毛毛虫》", R.id.reply_tv));
        host.type(R.id.content_et, "我也喜欢这本");
        host.click(R.id.publish_tv);
        // The reply to a comment is checked in the store by repliesTo(1) rather than by a toast;
        // the thread reply later raises the same count to 2.
        assertTrue(host.until(() -> host.backend().store().repliesTo(1) == 1));
        host.click(host.near("推荐《好饿的毛毛虫》", R.id.more_reply_tv));
        host.waitFor(MoreReplyActivity.class);
        // The thread shows the reply with a prefix naming who it answers.
        assertTrue(host.until(() -> host.shows("回复李园长：我也喜欢这本")));
        host.type(R.id.content_et, "再加一本");
        host.click(R.id.publish_tv);
        expectToast("评价成功！");
        assertTrue(host.until(() -> host.backend().store().repliesTo(1) == 2));
    }
}

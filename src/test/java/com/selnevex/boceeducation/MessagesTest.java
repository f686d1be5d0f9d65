/*
 * Drives the app through its message features on a logged-in teacher account: the unread badge on
 * the home, circle and me tabs, the system and circle counts in the message centre, and how
 * reading both lists clears them. It also checks an account whose messages were wiped, and
 * replying to a circle message. showsUnread tells whether an icon shows the unread badge by
 * reading, through reflection, the image request tagged on the view. tabIcon finds a tab's icon
 * inside its fragment.
 */
package com.selnevex.boceeducation;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevex.boceeducation.activitys.CircleMessageActivity;
import com.selnevex.boceeducation.activitys.MessageActivity;
import com.selnevex.boceeducation.activitys.SystemMessagesActivity;
import com.selnevex.boceeducation.activitys.TopicDetailsActivity;
import com.selnevex.boceeducation.home.MyCircleFragment;
import com.selnevex.boceeducation.home.PersonageFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MessagesTest extends AppTest {

    /** Whether the message icon was given the red unread icon (the image Glide was asked to show on it). */
    private static boolean showsUnread(ImageView icon) {
        // A view that never had an image loaded carries no tag, and that counts as not unread.
        Object request = icon.getTag();
        if (request == null) {
            return false;
        }
        try {
            // The request's private field "model" holds the drawable it was built from. A
            // reflection failure becomes an AssertionError, so the test fails loudly instead of
            // quietly reading as "not unread".
            java.lang.reflect.Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            Object image = model.get(request);
            // Either red variant counts, so the check does not depend on which one a given tab
            // uses.
            return image.equals(R.drawable.ic_message_black_red) || image.equals(R.drawable.ic_message_white_red);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The message icon of a tab, once the tab is there. */
    private static ImageView tabIcon(MainActivity main, Class<?> tab) {
        // A tab's fragment can be missing, or have no view yet, until its tab has been selected;
        // hence the isInstance and null checks.
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.meassage_iv);
            }
        }
        // A fresh, untagged view rather than null: showsUnread then gives false, and host.until
        // keeps retrying instead of hitting a NullPointerException.
        return new ImageView(main);
    }

    /**
     * Throws if the id is absent or is not a TextView on that screen.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theUnreadBadgeShowsOnTheTabsAndClearsOnceRead() {
        MainActivity main = logInTeacher();
        ImageView homeIcon = main.findViewById(R.id.meassage_iv);
        // Checked through host.until, because the badge may appear only after the app has fetched
        // the counts.
        assertTrue(host.until(() -> showsUnread(homeIcon)));
        host.click(R.id.tab_circle);
        assertTrue(host.until(() -> showsUnread(tabIcon(main, MyCircleFragment.class))));
        host.click(R.id.tab_me);
        assertTrue(host.until(() -> showsUnread(tabIcon(main, PersonageFragment.class))));
        // Back to the home tab first, because homeIcon belongs to the home tab's layout.
        host.click(R.id.tab_home);
        host.click(homeIcon);
        MessageActivity centre = host.waitFor(MessageActivity.class);
        // Each list is expected to start with one unread message.
        assertTrue(host.until(() -> "1".equals(text(centre, R.id.system_count_tv)) && "1".equals(text(centre, R.id.circle_count_tv))));
        host.click(R.id.system_layout);
        host.waitFor(SystemMessagesActivity.class);
        assertTrue(host.until(() -> host.shows("欢迎加入，祝您学习愉快！")));
        host.current().onBackPressed();
        host.waitFor(MessageActivity.class);
        host.click(R.id.circle_layout);
        host.waitFor(CircleMessageActivity.class);
        assertTrue(host.until(() -> host.shows("推荐《好饿的毛毛虫》")));
        host.current().onBackPressed();
        host.waitFor(MessageActivity.class);
        // Once read, the counts are hidden rather than showing "0".
        assertTrue(host.until(() -> !centre.findViewById(R.id.system_count_tv).isShown() && !centre.findViewById(R.id.circle_count_tv).isShown()));
        host.current().onBackPressed();
        host.waitFor(MainActivity.class);
        assertTrue(host.until(() -> !showsUnread(homeIcon)));
    }

    @Test
    public void aUserWithoutMessagesSeesNoCountsAndEmptyLists() {
        MainActivity main = logInTeacher();
        // Wiped after login, so the message centre's own fetch sees an empty store.
        host.backend().store().forgetMessages();
        host.click(main.findViewById(R.id.meassage_iv));
        MessageActivity centre = host.waitFor(MessageActivity.class);
        // A condition that never holds, used as a fixed 300 wait. The check below asserts that
        // something is absent, so it cannot be polled for; the wait gives any count time to appear
        // first.
        host.until(() -> false, 300);
        assertTrue(!centre.findViewById(R.id.system_count_tv).isShown() && !centre.findViewById(R.id.circle_count_tv).isShown());
        host.click(R.id.system_layout);
        SystemMessagesActivity system = host.waitFor(SystemMessagesActivity.class);
        RecyclerView list = system.findViewById(R.id.recyclerview);
        assertTrue(host.until(() -> host.shows("没有更多了")));
        // Two rows are expected even with no messages in the store, so this number depends on the
        // adapter's extra rows, not on the data.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void replyToACircleMessageAndOpenItsPost() {
        MainActivity main = logInTeacher();
        host.click(main.findViewById(R.id.meassage_iv));
        host.waitFor(MessageActivity.class);
        host.click(R.id.circle_layout);
        CircleMessageActivity circle = host.waitFor(CircleMessageActivity.class);
        assertTrue(host.until(() -> host.shows("推荐《好饿的毛毛虫》")));
        host.click(R.id.comment_iv);
        // Publishing with nothing typed must be refused before any text is entered.
        host.click(R.id.publish_tv);
        expectToast("内容为空！");
        host.type(R.id.content_et, "谢谢推荐");
        host.click(R.id.publish_tv);
        expectToast("回复成功！");
        // The reply is recorded as one unread message for user id "2". It is read from the store
        // directly, not through the UI.
        assertEquals(1, host.backend().store().unreadMessages("2"));
        // Tapping the message's text opens the topic it belongs to.
        host.clickText("推荐《好饿的毛毛虫》");
        host.waitFor(TopicDetailsActivity.class);
        assertTrue(host.until(() -> host.shows("有没有适合小班的绘本推荐？") && host.shows("推荐《好饿的毛毛虫》")));
    }
}

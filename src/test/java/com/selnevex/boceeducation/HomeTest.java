/*
 * Checks Home, the category screens and the My Service tab (loading, paging, refreshing,
 * searching, sorting and filtering) and binding a referrer by scanning. Row counts go through
 * rows, which takes the list's extra rows off the adapter's count, and searches go through search,
 * which types text and sends Enter.
 */
package com.selnevex.boceeducation;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.selnevex.boceeducation.activitys.ClazzifyActivity;
import com.selnevex.boceeducation.activitys.MoreClazzifyActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTest {
    /** Rows of a list besides the adapter's: the refresh header, the footer and the header views. */
    private static int rows(XRecyclerView list, int headerViews) {
        // For example, an adapter count of 13 on Home, with one header view, gives 13 - 2 - 1 = 10
        // rows.
        return list.getAdapter().getItemCount() - 2 - headerViews;
    }

    private static void search(EditText field, String text) {
        field.setText(text);
        // Only the key-down event of Enter is dispatched, with no key-up.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void homeLoadsBannerCategoriesAndHotServicesPagesOnAndRefreshes() {
        MainActivity main = host.waitFor(MainActivity.class);
        XRecyclerView list = main.findViewById(R.id.recyclerview);
        // Home's list has one header view, and its first page is 10 rows.
        assertTrue(host.until(() -> rows(list, 1) == 10 && host.shows("幼儿语言")));
        list.scrollBy(0, 100000);
        // One scroll to the end loads the next page, 12 rows in all; a second shows the no-more
        // footer.
        assertTrue(host.until(() -> rows(list, 1) == 12));
        list.scrollBy(0, 100000);
        assertTrue(host.until(() -> host.shows("没有更多了")));
        list.scrollBy(0, -100000);
        // After scrolling back to the top, a pull down reloads the first page alone, 10 rows.
        host.pullDown(list);
        assertTrue(host.until(() -> rows(list, 1) == 10));
    }

    @Test
    public void openACategoryFromHomeThenSearchAndSortInIt() {
        host.waitFor(MainActivity.class);
        assertTrue(host.until(() -> host.shows("幼儿数学")));
        host.clickText("幼儿数学");
        ClazzifyActivity category = host.waitFor(ClazzifyActivity.class);
        XRecyclerView list = category.findViewById(R.id.recyclerview);
        assertTrue(host.until(() -> rows(list, 0) == 2 && host.shows("数字启蒙游戏")));
        host.click(R.id.search_iv);
        // A search for 形状 narrows the category's two services to one.
        search(category.findViewById(R.id.search_et), "形状");
        assertTrue(host.until(() -> rows(list, 0) == 1 && host.shows("形状与空间")));
        // The search is cleared before sorting, so the price sort lists both services again.
        search(category.findViewById(R.id.search_et), "");
        host.click(R.id.price_layout);
        assertTrue(host.until(() -> rows(list, 0) == 2 && host.shows("数字启蒙游戏")));
    }

    @Test
    public void seeAllCategoriesAndOpenOne() {
        host.waitFor(MainActivity.class);
        assertTrue(host.until(() -> host.shows("更多")));
        host.clickText("更多");
        host.waitFor(MoreClazzifyActivity.class);
        assertTrue(host.until(() -> host.shows("园所管理")));
        host.clickText("园所管理");
        ClazzifyActivity category = host.waitFor(ClazzifyActivity.class);
        assertTrue(host.until(() -> host.shows("班级管理实务")));
        assertEquals("园所管理", ((android.widget.TextView) category.findViewById(R.id.title_tv)).getText().toString());
    }

    @Test
    public void myServiceTabSearchesFiltersAndSorts() {
        MainActivity main = host.waitFor(MainActivity.class);
        host.click(R.id.tab_service);
        assertTrue(host.until(() -> main.findViewById(R.id.screen_tv) != null));
        View service = main.findViewById(R.id.screen_tv);
        XRecyclerView list = (XRecyclerView) ((ViewGroup) service.getRootView()).findViewById(R.id.rootview).findViewById(R.id.recyclerview);
        assertTrue(host.until(() -> rows(list, 0) == 10));
        // a sort while the next page is out shows the sorted first page alone
        assertTrue(host.until(() -> OkHttpUtils.getInstance().pendingCalls().isEmpty()));
        list.scrollBy(0, 100000);
        main.findViewById(R.id.price_layout).performClick();
        assertTrue(host.until(() -> OkHttpUtils.getInstance().pendingCalls().isEmpty() && rows(list, 0) == 10));
        // Back to the default order before the searches.
        main.findViewById(R.id.default_layout).performClick();
        search(main.findViewById(R.id.search_et), "课");
        assertTrue(host.until(() -> rows(list, 0) == 2));
        search(main.findViewById(R.id.search_et), "没有这门课");
        // No match leaves 0 rows and the no-more footer.
        assertTrue(host.until(() -> rows(list, 0) == 0 && host.shows("没有更多了")));
        search(main.findViewById(R.id.search_et), "");
        // a full page after the empty one pages on again
        assertTrue(host.until(() -> rows(list, 0) == 10));
        list.scrollBy(0, 100000);
        // The next page after clearing adds 3 rows, 13 in all.
        assertTrue(host.until(() -> rows(list, 0) == 13));
        // service is the screen_tv view, whose tap leads to the filter choices.
        host.click(service);
        assertTrue(host.until(() -> host.shows("音频")));
        host.clickText("音频");
        host.click(R.id.confirm_tv);
        // Filtering by audio and confirming leaves 3 rows; a price sort afterwards keeps the
        // filtered service shown.
        assertTrue(host.until(() -> rows(list, 0) == 3 && host.shows("音乐律动入门")));
        host.click(R.id.price_layout);
        assertTrue(host.until(() -> host.shows("音乐律动入门")));
    }

    @Test
    public void bindAReferrerByScanningOnHomeAndAForeignCodeFails() throws Exception {
        MainActivity main = logInTeacher();
        // The scan button is the first child of the title bar's first child.
        View scan = ((ViewGroup) ((ViewGroup) main.findViewById(R.id.title)).getChildAt(0)).getChildAt(0);
        // showQrCode sets what the scan returns: a code outside the app's format fails, the app's
        // format binds, and scanning it again is refused as already bound.
        showQrCode("https://example.org/not-ours");
        host.click(scan);
        expectToast("绑定失败！");
        showQrCode("app:bc;action:user;value:LEAD02");
        host.click(scan);
        expectToast("绑定推介人成功！");
        host.click(scan);
        expectToast("您已绑定过推荐人");
    }
}

/*
 * Tests of the study tab for a student. openStudy starts the main screen in role "3" and checks
 * the study radio button. openCollected and openBought stub one list's reply first; openBought
 * also turns the pager to the bought page. The tests tap rows, long-press them and confirm
 * dialogs, then assert the screen opened, its extras, the delete request and how many list
 * requests followed. The rows helper waits for a row count. The open helper taps a row and reports
 * the started screen's short name with chosen extras, joined by "|".
 */
package com.torrevan.joyshowcampus.view.fragment.mystudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.MainActivity;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;
import androidx.viewpager.widget.ViewPager;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * My study: the collected list, opening a course or an exam by its origin and removing one
 * (withdrawn, or by a long press), its reload after an order; the bought list, opening by goods
 * type, a withdrawn one's notice, deleting and its reload after an order.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStudyFragmentTest {
    /**
     * Collected list endpoint. Its collectAID field is the paging cursor the tests check.
     */
    private static final String COLLECTED = "AppV2/AppCollect/collectionGet";
    /**
     * Bought list endpoint. Its rows sit under data.coursePurchased.
     */
    private static final String BOUGHT = "AppV2/AppMineCPStudent/getBoughtGoods";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // A fresh run and login for each test; tearDown stops the run.
        AppRun.login("13800000008");
        // Clears the static role choice so openStudy's role is the one used.
        MainActivity.pendingRoleType = null;
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private MainActivity openStudy() throws Exception {
        // Role "3" with no teacher type.
        MainActivity main = MyClassFragmentTest.startAs(run, "3", "");
        ((RadioButton) main.findViewById(R.id.rbStudy)).setChecked(true);
        return main;
    }

    @Test
    public void collectedCoursesOpenOrAreRemovedWhenWithdrawn() throws Exception {
        // Two collected courses of origin 2. The second has publishStatus "2", which is the
        // withdrawn case here.
        MainActivity main = openCollected("{\"collectAID\":\"k1\",\"collectOrigin\":\"2\",\"serviceAID\":\"9\","
                + "\"content\":{\"title\":\"几何入门\",\"publishStatus\":\"1\",\"price\":\"9.9\",\"episodes\":\"3\"}},"
                + "{\"collectAID\":\"k2\",\"collectOrigin\":\"2\",\"serviceAID\":\"8\","
                + "\"content\":{\"title\":\"旧课\",\"publishStatus\":\"2\",\"price\":\"1\",\"episodes\":\"1\"}}");
        AppRun.idle(300);
        // The first page asks for 20 rows.
        assertEquals("20", run.sent(COLLECTED).get("pageSize"));
        String texts = AppRun.texts(main);
        assertTrue(texts, texts.contains("几何入门") && texts.contains("旧课"));

        // The list is looked up by its numeric view id.
        ListView list = ((PullToRefreshListView) main.findViewById(2131296856)).getRefreshableView();
        // The first course opens its details screen.
        list.performItemClick(list, list.getHeaderViewsCount(), 0);
        assertEquals("com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.VideoCourseDetailsActivity",
                AppRun.next());
        run.reply("AppV2/AppCollect/collectionDelete", "{\"result\":0,\"data\":{}}");
        // Tapping the withdrawn row asks whether to delete it instead of opening it. Confirming
        // sends the delete for k2.
        list.performItemClick(list, list.getHeaderViewsCount() + 1, 1);
        assertTrue(AppRun.texts(main).contains("该商品已下架，是否删除？"));
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("k2", run.sent("AppV2/AppCollect/collectionDelete").get("collectAID"));
    }

    @Test
    public void aClassCourseOpensWithItsClassAnExamOpensItsScreenAndALongPressRemovesOne() throws Exception {
        // An origin 1 row carries its class, course and subject; an origin 3 row is an exam.
        MainActivity main = openCollected("{\"collectAID\":\"k3\",\"collectOrigin\":\"1\",\"serviceAID\":\"7\","
                + "\"content\":{\"title\":\"班级课\",\"publishStatus\":\"1\",\"price\":\"5\",\"classGUID\":\"c7\","
                + "\"courseName\":\"语文\",\"subjectName\":\"基础课\"}},{\"collectAID\":\"k4\",\"collectOrigin\":\"3\","
                + "\"serviceAID\":\"6\",\"content\":{\"title\":\"真题卷\",\"publishStatus\":\"1\",\"price\":\"2\"}}");
        run.sent(COLLECTED);
        ListView list = rows(main, 2131296856, 2);
        // Origin 1 opens the video details screen with courseType 1, its serviceAID and its class,
        // course and subject names.
        assertEquals("VideoCourseDetailsActivity|1|7|c7|语文|基础课",
                open(list, 0, "courseType", "serviceAID", "classGUID", "courseName", "subjectName"));
        // Origin 3 opens the exam details screen with courseType 3.
        assertEquals("ExamCourseDetailsActivity|3|6", open(list, 1, "courseType", "serviceAID"));

        run.reply("AppV2/AppCollect/collectionDelete", "{\"result\":0,\"data\":{}}");
        // Count taken before the long press, so exactly one reload can be checked.
        int loads = run.count(COLLECTED);
        // The long-press listener is called directly with a null view at the second data row's
        // position.
        list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount() + 1, 1);
        assertTrue(AppRun.texts(main).contains("确认取消收藏？"));
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("k4", run.sent("AppV2/AppCollect/collectionDelete").get("collectAID"));
        // A successful delete triggers exactly one more list request.
        assertTrue(AppRun.until(() -> run.count(COLLECTED) == loads + 1));
        // That reload starts again from cursor "0", the first page.
        assertEquals("0", MyClassFragmentTest.lastSent(run, COLLECTED).get("collectAID"));
    }

    @Test
    public void pullingUpAsksForTheNextPageAndAnOrderReloadsTheFirstPageOnce() throws Exception {
        MainActivity main = openCollected("{\"collectAID\":\"k1\",\"collectOrigin\":\"2\",\"serviceAID\":\"9\","
                + "\"content\":{\"title\":\"几何入门\",\"publishStatus\":\"1\",\"price\":\"9.9\",\"episodes\":\"3\"}}");
        AppRun.idle(300);
        run.sent(COLLECTED);
        PullToRefreshListView pull = main.findViewById(2131296856);
        // PULL_FROM_END turns the refresh below into a next-page load.
        pull.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
        int pages = run.count(COLLECTED);
        pull.setRefreshing();
        assertTrue(AppRun.until(() -> run.count(COLLECTED) == pages + 1));
        // The next-page request carries the last row's collectAID, k1, as its cursor.
        assertEquals("k1", MyClassFragmentTest.lastSent(run, COLLECTED).get("collectAID"));
        int before = run.count(COLLECTED);
        // An order broadcast with orderState true makes the collected list reload.
        main.sendBroadcast(new Intent("MY_ORDER_ACTION").putExtra("orderState", true));
        ListView list = pull.getRefreshableView();
        // The reload reply again holds one row, so a count of one shows the list was replaced, not
        // appended.
        assertTrue(AppRun.until(() -> run.count(COLLECTED) > before && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1));
        AppRun.idle(300);
        // The extra idle shows the broadcast caused exactly one request.
        assertEquals(before + 1, run.count(COLLECTED));
        // The reload after an order starts from the first page.
        assertEquals("0", MyClassFragmentTest.lastSent(run, COLLECTED).get("collectAID"));
        assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void boughtCoursesOpenOrTellWhenWithdrawnAndAreDeleted() throws Exception {
        String bought = BOUGHT;
        // The first row is a course with a cover image. The second has publishStatus "2" and is
        // shown with a withdrawn label.
        MainActivity main = openBought("{\"attendingAID\":\"a1\",\"goodsType\":\"课堂精讲\",\"courseImage\":\"x.png\",\"title\":\"代数精讲\","
                + "\"publishStatus\":\"1\",\"episodes\":\"4\",\"serviceAID\":\"5\"},"
                + "{\"attendingAID\":\"a2\",\"goodsType\":\"真题\",\"title\":\"旧真题\",\"publishStatus\":\"2\",\"examCount\":\"2\"}");
        AppRun.idle(300);
        // Bought goods are requested for class c1.
        assertEquals("c1", run.sent(bought).get("classGUID"));
        String texts = AppRun.texts(main);
        assertTrue(texts, texts.contains("代数精讲") && texts.contains("已下架"));

        // The bought list is looked up by its numeric view id.
        ListView list = ((PullToRefreshListView) main.findViewById(2131296780)).getRefreshableView();
        int first = list.getHeaderViewsCount();
        // A course goods type opens the video details screen.
        list.performItemClick(list, first, 0);
        assertEquals("com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.VideoCourseDetailsActivity",
                AppRun.next());
        // Tapping the withdrawn row shows a withdrawn notice instead of opening it.
        list.performItemClick(list, first + 1, 1);
        assertTrue(AppRun.texts(main).contains("该商品已下架"));
        AppRun.click(DialogInterface.BUTTON_POSITIVE);

        run.reply("AppV2/AppMineCPStudent/deleteBoughtGoods", "{\"result\":0,\"data\":{}}");
        // Count taken before the long press, so exactly one reload can be checked.
        int loads = run.count(bought);
        list.getOnItemLongClickListener().onItemLongClick(list, null, first + 1, 1);
        assertTrue(AppRun.texts(main).contains("确认删除该课程？"));
        // Confirming sends the delete for the row's attendingAID, a2, then reloads once.
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("a2", run.sent("AppV2/AppMineCPStudent/deleteBoughtGoods").get("attendingAID"));
        assertTrue(AppRun.until(() -> run.count(bought) == loads + 1));

        // A pull down whose reload fails shows none of the rows it dropped.
        AppRun.idle(300);
        // Removes the stubbed reply file for the bought path under run.data, so the pull's reload
        // is left without its stubbed reply.
        new File(run.data, bought + ".json").delete();
        ((PullToRefreshListView) main.findViewById(2131296780)).setRefreshing();
        assertTrue(AppRun.until(() -> run.count(bought) == loads + 2));
        AppRun.idle(300);
        // No earlier row survives the failed reload on screen.
        assertFalse(AppRun.texts(main).contains("代数精讲"));
    }

    @Test
    public void anOnlineClassAndAnExamOpenTheirScreensAndAnOrderReloadsTheList() throws Exception {
        String bought = BOUGHT;
        // An online class row carries its class and course; an exam row has only its serviceAID.
        MainActivity main = openBought("{\"attendingAID\":\"a3\",\"goodsType\":\"在线课堂\",\"courseImage\":\"y.png\",\"title\":\"在线语文\","
                + "\"publishStatus\":\"1\",\"serviceAID\":\"4\",\"classGUID\":\"c4\",\"courseName\":\"语文\"},"
                + "{\"attendingAID\":\"a4\",\"goodsType\":\"真题\",\"title\":\"期中真题\",\"publishStatus\":\"1\",\"serviceAID\":\"3\"}");
        run.sent(bought);
        ListView list = rows(main, 2131296780, 2);
        // An online class opens the video details screen with courseType 1 and its class and
        // course.
        assertEquals("VideoCourseDetailsActivity|1|4|c4|语文", open(list, 0, "courseType", "serviceAID", "classGUID", "courseName"));
        // An exam opens the exam details screen with courseType 3.
        assertEquals("ExamCourseDetailsActivity|3|3", open(list, 1, "courseType", "serviceAID"));

        int loads = run.count(bought);
        // An order broadcast also reloads the bought list once.
        main.sendBroadcast(new Intent("MY_ORDER_ACTION").putExtra("orderState", true));
        assertTrue(AppRun.until(() -> run.count(bought) == loads + 1));
    }

    /** Opens the collected tab on these rows. */
    private MainActivity openCollected(String rows) throws Exception {
        // The rows are spliced into the data array of a success reply.
        run.reply(COLLECTED, "{\"result\":0,\"data\":[" + rows + "]}");
        return openStudy();
    }

    /** Opens the bought tab on these rows. */
    private MainActivity openBought(String rows) throws Exception {
        // The rows are spliced into data.coursePurchased of a success reply.
        run.reply(BOUGHT, "{\"result\":0,\"data\":{\"coursePurchased\":[" + rows + "]}}");
        MainActivity main = openStudy();
        ((ViewPager) main.findViewById(2131297793)).setCurrentItem(1);
        return main;
    }

    /** The list inside the pull view with this id, once it shows this many rows. */
    private static ListView rows(MainActivity main, int id, int rows) {
        ListView list = ((PullToRefreshListView) main.findViewById(id)).getRefreshableView();
        // Counts only data rows, removing header and footer views, and polls until exactly the
        // given number is shown.
        assertTrue(AppRun.until(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows));
        return list;
    }

    /** Taps row i of the list; the screen it opened and the named extras, joined by "|". */
    private static String open(ListView list, int i, String... extras) {
        // The position is shifted past the header views; i is passed as the row id.
        list.performItemClick(list, list.getHeaderViewsCount() + i, i);
        Intent opened = AppRun.nextIntent();
        // getShortClassName may keep package parts, so everything up to the last dot is removed.
        // For example, ".view.activity.cloudclass.coursedetails.VideoCourseDetailsActivity"
        // becomes "VideoCourseDetailsActivity".
        StringBuilder out = new StringBuilder(opened.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        for (String name : extras) {
            // An extra that is absent appends "null", since StringBuilder writes a null String
            // that way.
            out.append('|').append(opened.getStringExtra(name));
        }
        return out.toString();
    }
}

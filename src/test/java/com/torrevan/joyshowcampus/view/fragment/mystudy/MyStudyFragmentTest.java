package com.torrevan.joyshowcampus.view.fragment.mystudy;

import static org.junit.Assert.assertEquals;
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

/**
 * My study: the collected list, opening a course and removing a withdrawn one, its reload after
 * an order; the bought list, opening, a withdrawn one's notice and deleting.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStudyFragmentTest {
    private static final String COLLECTED = "AppV2/AppCollect/collectionGet";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000008");
        MainActivity.pendingRoleType = null;
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private MainActivity openStudy() throws Exception {
        MainActivity main = MyClassFragmentTest.startAs(run, "3", "");
        ((RadioButton) main.findViewById(R.id.rbStudy)).setChecked(true);
        return main;
    }

    @Test
    public void collectedCoursesOpenOrAreRemovedWhenWithdrawn() throws Exception {
        run.reply(COLLECTED, "{\"result\":0,\"data\":[{\"collectAID\":\"k1\",\"collectOrigin\":\"2\",\"serviceAID\":\"9\","
                + "\"content\":{\"title\":\"几何入门\",\"publishStatus\":\"1\",\"price\":\"9.9\",\"episodes\":\"3\"}},"
                + "{\"collectAID\":\"k2\",\"collectOrigin\":\"2\",\"serviceAID\":\"8\","
                + "\"content\":{\"title\":\"旧课\",\"publishStatus\":\"2\",\"price\":\"1\",\"episodes\":\"1\"}}]}");
        MainActivity main = openStudy();
        AppRun.idle(300);
        assertEquals("20", run.sent(COLLECTED).get("pageSize"));
        String texts = AppRun.texts(main);
        assertTrue(texts, texts.contains("几何入门") && texts.contains("旧课"));

        ListView list = ((PullToRefreshListView) main.findViewById(2131296856)).getRefreshableView();
        list.performItemClick(list, list.getHeaderViewsCount(), 0);
        assertEquals("com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.VideoCourseDetailsActivity",
                AppRun.next());
        run.reply("AppV2/AppCollect/collectionDelete", "{\"result\":0,\"data\":{}}");
        list.performItemClick(list, list.getHeaderViewsCount() + 1, 1);
        assertTrue(AppRun.texts(main).contains("该商品已下架，是否删除？"));
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("k2", run.sent("AppV2/AppCollect/collectionDelete").get("collectAID"));
    }

    @Test
    public void pullingUpAsksForTheNextPageAndAnOrderReloadsTheFirstPageOnce() throws Exception {
        run.reply(COLLECTED, "{\"result\":0,\"data\":[{\"collectAID\":\"k1\",\"collectOrigin\":\"2\",\"serviceAID\":\"9\","
                + "\"content\":{\"title\":\"几何入门\",\"publishStatus\":\"1\",\"price\":\"9.9\",\"episodes\":\"3\"}}]}");
        MainActivity main = openStudy();
        AppRun.idle(300);
        run.sent(COLLECTED);
        PullToRefreshListView pull = main.findViewById(2131296856);
        pull.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pull.setRefreshing();
        AppRun.idle(500);
        assertEquals("k1", MyClassFragmentTest.lastSent(run, COLLECTED).get("collectAID"));
        int before = run.count(COLLECTED);
        main.sendBroadcast(new Intent("MY_ORDER_ACTION").putExtra("orderState", true));
        AppRun.idle(800);
        ListView list = pull.getRefreshableView();
        assertEquals(before + 1, run.count(COLLECTED));
        assertEquals("0", MyClassFragmentTest.lastSent(run, COLLECTED).get("collectAID"));
        assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void boughtCoursesOpenOrTellWhenWithdrawnAndAreDeleted() throws Exception {
        String bought = "AppV2/AppMineCPStudent/getBoughtGoods";
        run.reply(bought, "{\"result\":0,\"data\":{\"coursePurchased\":["
                + "{\"attendingAID\":\"a1\",\"goodsType\":\"课堂精讲\",\"courseImage\":\"x.png\",\"title\":\"代数精讲\","
                + "\"publishStatus\":\"1\",\"episodes\":\"4\",\"serviceAID\":\"5\"},"
                + "{\"attendingAID\":\"a2\",\"goodsType\":\"真题\",\"title\":\"旧真题\",\"publishStatus\":\"2\",\"examCount\":\"2\"}]}}");
        MainActivity main = openStudy();
        ((ViewPager) main.findViewById(2131297793)).setCurrentItem(1);
        AppRun.idle(300);
        assertEquals("c1", run.sent(bought).get("classGUID"));
        String texts = AppRun.texts(main);
        assertTrue(texts, texts.contains("代数精讲") && texts.contains("已下架"));

        ListView list = ((PullToRefreshListView) main.findViewById(2131296780)).getRefreshableView();
        int first = list.getHeaderViewsCount();
        list.performItemClick(list, first, 0);
        assertEquals("com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.VideoCourseDetailsActivity",
                AppRun.next());
        list.performItemClick(list, first + 1, 1);
        assertTrue(AppRun.texts(main).contains("该商品已下架"));
        AppRun.click(DialogInterface.BUTTON_POSITIVE);

        run.reply("AppV2/AppMineCPStudent/deleteBoughtGoods", "{\"result\":0,\"data\":{}}");
        int loads = run.count(bought);
        list.getOnItemLongClickListener().onItemLongClick(list, null, first + 1, 1);
        assertTrue(AppRun.texts(main).contains("确认删除该课程？"));
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("a2", run.sent("AppV2/AppMineCPStudent/deleteBoughtGoods").get("attendingAID"));
        AppRun.idle(300);
        assertEquals(loads + 1, run.count(bought));
    }
}

/*
 * Tests one subject tab's course list through the main screen. With one grade and the single tag
 * "英语" replied, openCloudClass opens the tab, and one AppRun then takes the tab through load-more,
 * the price sort, the category filter and row taps. Each step waits for the getMixedCourse request
 * count to rise by one and reads the newest request with lastSent. Every request is therefore
 * checked against the paging, sort and filter state the earlier steps left.
 */
package com.torrevan.joyshowcampus.view.fragment.cloudclass;

import static com.torrevan.joyshowcampus.view.fragment.cloudclass.CloudClassFragmentTest.CLOUD;
import static com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest.lastSent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.MainActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.ExamCourseDetailsActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.VideoCourseDetailsActivity;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * A subject tab of the cloud class: its course list, category filter, sort and paging.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectFragmentTest {
    /**
     * Key of the course-list endpoint whose requests every step counts.
     */
    private static final String MIXED = CLOUD + "getMixedCourse";
    /**
     * An exam item used as the first page and as the last item of the second; its price,
     * boughtCount and updateMicroTime are what the next-page request is expected to echo.
     */
    private static final String EXAM = "{\"title\":\"古诗真题\",\"goodsType\":\"真题\",\"price\":\"12\",\"examCount\":\"4\","
            + "\"boughtCount\":\"3\",\"updateMicroTime\":\"99\",\"serviceAID\":\"5\"}";
    private AppRun run;

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theListIsFilteredSortedPagedAndOpensItsCourse() throws Exception {
        // The single tag "英语" gives one subject tab, which requests getMixedCourse as it shows.
        run = new AppRun()
                .reply("AppV2/AppCourseSellManage/getGradeList", "{\"result\":0,\"data\":{\"1\":\"幼儿园\"}}")
                .reply("AppV2/AppCourseSellManage/getTagByGrade", "{\"result\":0,\"data\":{\"tags\":[\"英语\"]}}")
                .reply(MIXED, "{\"result\":0,\"data\":[" + EXAM + "]}");
        AppRun.login("13800000022");
        MainActivity.pendingRoleType = null;
        AppRun.pref("isShowCloudClass", true);
        MainActivity main = CloudClassFragmentTest.openCloudClass(run);
        Map<String, String> first = run.sent(MIXED);
        // The first request: tag 英语, orderBy 3, whatToSearch 0, page 1 and boughtCount 0 before
        // anything is loaded.
        assertEquals("英语|3|0|1|0", first.get("tag") + "|" + first.get("orderBy") + "|" + first.get("whatToSearch")
                + "|" + first.get("pageSN") + "|" + first.get("boughtCount"));
        String texts = AppRun.texts(main);
        // The price "12" is shown with ￥ and two decimals, and examCount as a count of papers,
        // "4套卷".
        assertTrue(texts, texts.contains("古诗真题") && texts.contains("￥12.00") && texts.contains("4套卷"));

        PullToRefreshListView list = main.findViewById(R.id.plv);
        // Swapped in before the pull; its last item is again EXAM.
        run.reply(MIXED, "{\"result\":0,\"data\":[{\"title\":\"口语直播\",\"goodsType\":\"在线课堂\",\"price\":\"20\","
                + "\"maximize\":\"1\",\"serviceStartDay\":\"2020-01-01\",\"serviceEndDay\":\"2020-03-01\",\"serviceAID\":\"6\","
                + "\"classGUID\":\"c6\",\"courseName\":\"口语\",\"subjectName\":\"英语\"}," + EXAM + "]}");
        // PULL_FROM_END with setRefreshing asks for the next page, as a pull at the list's end
        // would.
        list.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
        list.setRefreshing();
        assertTrue(AppRun.until(() -> run.count(MIXED) == 2));
        Map<String, String> next = lastSent(run, MIXED);
        // Page 2 carries the boughtCount 3, price 12 and updateMicroTime 99 of the exam item,
        // which is last in the list when the request is made.
        assertEquals("2|3|12|99", next.get("pageSN") + "|" + next.get("boughtCount") + "|" + next.get("price")
                + "|" + next.get("updateMicroTime"));

        // The price sort sends orderBy 2 with orderAscOrDesc 1 and starts again at page 1.
        main.findViewById(R.id.rb_price).performClick();
        assertTrue(AppRun.until(() -> run.count(MIXED) == 3));
        assertEquals("2|1|1", lastSent(run, MIXED).get("orderBy") + "|" + lastSent(run, MIXED).get("orderAscOrDesc")
                + "|" + lastSent(run, MIXED).get("pageSN"));
        // A second tap on the same price button flips orderAscOrDesc to 2.
        main.findViewById(R.id.rb_price).performClick();
        assertTrue(AppRun.until(() -> run.count(MIXED) == 4));
        assertEquals("2", lastSent(run, MIXED).get("orderAscOrDesc"));

        main.findViewById(R.id.tv_category).performClick();
        ListView categories = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_menu_list);
        // Picking "真题" from the category popup sends whatToSearch 3.
        AppRun.tapRow(categories, "真题");
        assertTrue(AppRun.until(() -> run.count(MIXED) == 5));
        assertEquals("3", lastSent(run, MIXED).get("whatToSearch"));

        AppRun.tapRow(list.getRefreshableView(), "古诗真题");
        Intent exam = AppRun.nextIntent();
        // The exam item opens the exam details with courseType "3" and its serviceAID "5".
        assertEquals(ExamCourseDetailsActivity.class.getName() + "|3|5", exam.getComponent().getClassName()
                + "|" + exam.getStringExtra("courseType") + "|" + exam.getStringExtra("serviceAID"));
        AppRun.tapRow(list.getRefreshableView(), "口语直播");
        Intent online = AppRun.nextIntent();
        // The online-class item opens the video details with courseType "1" and passes its
        // classGUID, courseName and subjectName.
        assertEquals(VideoCourseDetailsActivity.class.getName() + "|1|c6|口语|英语", online.getComponent().getClassName() + "|"
                + online.getStringExtra("courseType") + "|" + online.getStringExtra("classGUID") + "|"
                + online.getStringExtra("courseName") + "|" + online.getStringExtra("subjectName"));
    }
}

/*
 * Drives the cloud-class tab of the main screen under Robolectric against canned server replies.
 * setUp puts grade and subject-tag replies on a fresh AppRun, logs in and turns the tab on, and
 * tearDown stops that run. Each test adds the other endpoints it needs before calling
 * openCloudClass, because the tab requests them as it opens. A test then asserts on the request
 * parameters AppRun recorded and on the texts, popups and started intents that follow. Replies
 * swapped in after opening answer only later requests, which the retry and grade-change tests rely
 * on. SubjectFragmentTest reuses openCloudClass and the CLOUD prefix.
 */
package com.torrevan.joyshowcampus.view.fragment.cloudclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.MainActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.ExamCourseDetailsActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.VideoCourseDetailsActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursesearch.SearchCourseActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.famousteacher.FamousTeacherIntroduceActivity;
import com.torrevan.joyshowcampus.view.activity.common.webview.WebViewActivity;
import com.torrevan.joyshowcampus.view.widget.guidview.GuideView;
import com.torrevan.joyshowcampus.view.widget.indicator.ZTabLayout;
import com.torrevan.library.helper.PreferenceHelper;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshHeaderGridView;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The cloud-class tab: grades and subject tabs, choosing a grade, expanding the tab strip, and the
 * home page's sections.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudClassFragmentTest {
    /**
     * Prefix of the grade-list and tag-by-grade endpoints; a method name is appended to form the
     * key that reply, sent and count match on.
     */
    static final String SELL = "AppV2/AppCourseSellManage/";
    /**
     * Prefix of the home page's course endpoints, package-visible so SubjectFragmentTest can build
     * its keys from it.
     */
    static final String CLOUD = "AppV2/AppCloudCourse/";
    /**
     * Canned replies and recorded requests for one test only; setUp replaces it and tearDown stops
     * it, so no reply carries into the next test.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // Two grades keyed "1" and "2" and two tags; grade "1" is the one the first tag request is
        // expected to carry.
        run = new AppRun()
                .reply(SELL + "getGradeList", "{\"result\":0,\"data\":{\"1\":\"幼儿园\",\"2\":\"一年级\"}}")
                .reply(SELL + "getTagByGrade", "{\"result\":0,\"data\":{\"tags\":[\"语文\",\"数学\"]}}");
        AppRun.login("13800000021");
        // pendingRoleType is static, so it is cleared to keep a value set by another test in the
        // same JVM from carrying over into this start.
        MainActivity.pendingRoleType = null;
        // Stored before openCloudClass starts the screen, so the cloud-class tab is present to be
        // tapped.
        AppRun.pref("isShowCloudClass", true);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Starts the app's main screen as a student and taps the cloud-class tab. */
    static MainActivity openCloudClass(AppRun run) throws Exception {
        MainActivity main = MyClassFragmentTest.startAs(run, "3", "");
        ((RadioButton) main.findViewById(R.id.rbCloudClass)).setChecked(true);
        // Gives the tab's grade and tag requests and their replies time to finish before callers
        // assert on them.
        AppRun.idle(800);
        return main;
    }

    @Test
    public void theStoredGradesTagsBecomeTabsAndAnotherGradeReloadsThem() throws Exception {
        MainActivity main = openCloudClass(run);
        // The first tag request carries grade "1", the first key of the grade reply.
        assertEquals("1", run.sent(SELL + "getTagByGrade").get("grade"));
        String texts = AppRun.texts(main);
        // The whole screen text is the failure message, so a failing run shows what was actually
        // drawn.
        assertTrue(texts, texts.contains("云课堂") && texts.contains("幼儿园") && texts.contains("首页") && texts.contains("数学"));

        // The next tag request gets a single different tag, so "数学" vanishing proves the strip was
        // rebuilt from the new reply rather than appended to.
        run.reply(SELL + "getTagByGrade", "{\"result\":0,\"data\":{\"tags\":[\"英语\"]}}");
        assertTrue(AppRun.seen(main.findViewById(R.id.rl_grade_txt)));
        main.findViewById(R.id.rl_grade_txt).performClick();
        // The grade menu is a popup window; its list comes from the latest popup the application
        // shadow recorded.
        ListView grades = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_menu_list);
        // Measure and layout give the list real child rows; without them getChildAt(1) would be
        // null and no row could be clicked.
        grades.measure(0, 0);
        grades.layout(0, 0, 600, 1000);
        // Position 1 is the second grade, "2".
        grades.performItemClick(grades.getChildAt(1), 1, 1);
        // Waits until the tag request made for the new grade is recorded, i.e. the second in all.
        assertTrue(AppRun.until(() -> run.count(SELL + "getTagByGrade") == 2));
        // lastSent reads the newer of the two tag requests, which must name the picked grade.
        assertEquals("2", MyClassFragmentTest.lastSent(run, SELL + "getTagByGrade").get("grade"));
        texts = AppRun.texts(main);
        assertTrue(texts, texts.contains("一年级") && texts.contains("英语") && !texts.contains("数学"));
        main.findViewById(R.id.search_rl).performClick();
        assertEquals(SearchCourseActivity.class.getName(), AppRun.next());
    }

    @Test
    public void theHomePageShowsItsSectionsAndOpensTheirCourses() throws Exception {
        // One teacher, two carousel slides (jump type 5 with a teacherGUID, jump type 1 with a
        // page URL and title), one live course and one free exam item, all answered before
        // opening.
        run.reply(CLOUD + "getRecommendFamousTeacher", "{\"result\":0,\"data\":[{\"cloudUserName\":\"张\","
                + "\"schoolName\":\"一中\",\"provcity\":\"杭州\",\"clickCount\":\"5\",\"teacherGUID\":\"t9\"}]}")
                .reply(CLOUD + "getCarouselImage", "{\"result\":0,\"data\":[{\"imageUrl\":\"\",\"valid\":\"1\","
                + "\"imageJumpType\":\"5\",\"serviceInfo\":{\"teacherGUID\":\"t8\"}},{\"imageUrl\":\"\",\"valid\":\"1\","
                + "\"imageJumpType\":\"1\",\"pageUrl\":\"http://pages.example/a\",\"imageTitle\":\"活动\"}]}")
                .reply(CLOUD + "getLiveCourse", "{\"result\":0,\"data\":[{\"title\":\"晨读\",\"serviceAID\":\"7\","
                + "\"startTime\":\"2020-01-01 08:30:00\",\"endTime\":\"2020-01-01 09:10:00\",\"price\":\"30\",\"maximize\":\"2\"}]}")
                .reply(CLOUD + "freeServiceGet", "{\"result\":0,\"data\":[{\"title\":\"期中真题\",\"goodsType\":\"真题\","
                + "\"serviceAID\":\"8\",\"cloudUserName\":\"李\",\"clickCount\":\"2\"}]}");
        MainActivity main = openCloudClass(run);
        // The teacher list starts at page 1.
        assertEquals("1", run.sent(CLOUD + "getRecommendFamousTeacher").get("pageSN"));
        GridView grid = ((PullToRefreshHeaderGridView) main.findViewById(R.id.gridview)).getRefreshableView();
        // A teacher row shows the school name with the city in parentheses, built from schoolName
        // and provcity.
        AppRun.tapRow(grid, "一中(杭州)");
        assertEquals(FamousTeacherIntroduceActivity.class.getName(), AppRun.next());

        // The two slides: a teacher page and a web page that is told who looks and whether a teacher.
        ViewGroup banner = grid.getAdapter().getView(0, null, grid).findViewById(R.id.banner_vp);
        // Keyed by target class, so the assertions do not depend on which slide comes first.
        Map<String, Intent> opened = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            View slide = banner.getChildAt(i);
            // A DOWN followed by an UP at the same point is delivered to the slide as a tap.
            slide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            slide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            Intent intent = AppRun.nextIntent();
            opened.put(intent.getComponent().getClassName(), intent);
        }
        assertEquals("t8", opened.get(FamousTeacherIntroduceActivity.class.getName()).getStringExtra("teacherGUID"));
        Intent page = opened.get(WebViewActivity.class.getName());
        // The web slide's URL gets the viewer's cloudUserGUID (u-1 for this login) and
        // haveTeacherRole=false appended as query parameters, and its imageTitle becomes TITLE;
        // both are joined with "|" so one assertion checks them.
        assertEquals("http://pages.example/a?cloudUserGUID=u-1&haveTeacherRole=false|活动", page.getStringExtra("URL")
                + "|" + page.getStringExtra("TITLE"));

        ZTabLayout tabs = main.findViewById(R.id.sticky_tab_layout);
        // Tab 2 is the live list; its request carries userIdent "3", the role the screen was
        // started with.
        tabs.selectTab(2);
        assertEquals("3", run.sent(CLOUD + "getLiveCourse").get("userIdent"));
        // The live row shows only the clock times cut from the full start and end timestamps.
        AppRun.tapRow(grid, "08:30 - 09:10");
        String texts = AppRun.texts(main);
        // The price "30" is shown with two decimals and a per-month suffix, next to the status
        // text "结束".
        assertTrue(texts, texts.contains("¥30.00/月") && texts.contains("结束"));
        Intent live = AppRun.nextIntent();
        // A live course opens its details with courseType "1".
        assertEquals("1", live.getStringExtra("courseType"));

        tabs.selectTab(3);
        // Tab 3 is the free list, also starting at page 1.
        assertEquals("1", run.sent(CLOUD + "freeServiceGet").get("pageSN"));
        AppRun.tapRow(grid, "期中真题");
        assertEquals(ExamCourseDetailsActivity.class.getName(), AppRun.next());
    }

    @Test
    public void anEmptyTabSaysSoAndTheFineTalkTabPagesOnAndOpensItsCourse() throws Exception {
        // An empty teacher list leaves the home tab with nothing to show; the fine-talk tab gets
        // one course.
        run.reply(CLOUD + "getRecommendFamousTeacher", "{\"result\":0,\"data\":[]}")
                .reply(CLOUD + "getFineTalk", "{\"result\":0,\"data\":[{\"title\":\"函数精讲\",\"cloudUserName\":\"郑\","
                + "\"price\":\"15\",\"serviceAID\":\"41\",\"teacherGUID\":\"t4\"}]}");
        MainActivity main = openCloudClass(run);
        assertTrue(AppRun.until(() -> AppRun.texts(main).contains("暂无视频")));

        ((ZTabLayout) main.findViewById(R.id.sticky_tab_layout)).selectTab(1);
        Map<String, String> first = run.sent(CLOUD + "getFineTalk");
        // The first fine-talk request carries the selected grade 1 as scopeOfGrade, page 1 and a
        // page size of 20.
        assertEquals("1|1|20", first.get("scopeOfGrade") + "|" + first.get("pageSN") + "|" + first.get("pageSize"));
        PullToRefreshHeaderGridView refresh = main.findViewById(R.id.gridview);
        // The teacher's name is shown followed by "老师".
        assertTrue(AppRun.until(() -> AppRun.texts(main).contains("郑老师")));
        // PULL_FROM_END with setRefreshing asks for the next page, as a pull at the bottom of the
        // grid would.
        refresh.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refresh.setRefreshing();
        assertTrue(AppRun.until(() -> run.count(CLOUD + "getFineTalk") == 2));
        // The load-more request moves on to page 2.
        assertEquals("2", MyClassFragmentTest.lastSent(run, CLOUD + "getFineTalk").get("pageSN"));
        AppRun.tapRow(refresh.getRefreshableView(), "函数精讲");
        Intent course = AppRun.nextIntent();
        // A fine-talk course opens the video details with courseType "2" and passes its serviceAID
        // and teacherGUID on.
        assertEquals(VideoCourseDetailsActivity.class.getName() + "|2|41|t4", course.getComponent().getClassName() + "|"
                + course.getStringExtra("courseType") + "|" + course.getStringExtra("serviceAID") + "|" + course.getStringExtra("teacherGUID"));
    }

    @Test
    public void anUnreadableCourseListShowsTheErrorPageWhoseRetryPullsAgain() throws Exception {
        // A non-JSON reply makes the teacher list unreadable, which brings up the error page.
        run.reply(CLOUD + "getRecommendFamousTeacher", "not json");
        MainActivity main = openCloudClass(run);
        ArrayList<View> retry = new ArrayList<>();
        assertTrue(AppRun.until(() -> {
            // findViewsWithText appends matches into retry, so polling stops as soon as one view
            // shows the retry text.
            main.getWindow().getDecorView().findViewsWithText(retry, "加载失败，点击重试", View.FIND_VIEWS_WITH_TEXT);
            return !retry.isEmpty();
        }));
        // The error page also shows the network-error text.
        assertTrue(AppRun.texts(main).contains("网络错误"));
        run.reply(CLOUD + "getRecommendFamousTeacher", "{\"result\":0,\"data\":[{\"cloudUserName\":\"张\","
                + "\"schoolName\":\"一中\",\"provcity\":\"杭州\",\"clickCount\":\"5\",\"teacherGUID\":\"t9\"}]}");
        ((View) retry.get(0).getParent()).performClick();
        assertTrue(AppRun.until(() -> AppRun.texts(main).contains("一中(杭州)")));
        // Retry reloads the carousel as well, so its request count reaching 2 shows the whole home
        // page is asked for again.
        assertTrue(AppRun.until(() -> run.count(CLOUD + "getCarouselImage") == 2));
    }

    @Test
    public void unreadableGradesGiveTheSubjectsStoredFromTheLastLoad() throws Exception {
        run.reply(SELL + "getGradeList", "not json");
        // With the grade list unreadable, the subjects are read from this stored JSON array of tab
        // titles.
        AppRun.pref("courseTitle", "[\"首页\",\"生物\"]");
        MainActivity main = openCloudClass(run);
        assertTrue(AppRun.until(() -> AppRun.texts(main).contains("生物")));
        // "政治" appears only in the built-in subjects (next test), so its absence shows the stored
        // list was used.
        assertTrue(!AppRun.texts(main).contains("政治"));
    }

    @Test
    public void unreadableGradesGiveTheBuiltInSubjectsAndTheGuideGoesOnATap() throws Exception {
        run.reply(SELL + "getGradeList", "not json");
        // With no stored titles, the built-in subject list fills the strip.
        MainActivity main = openCloudClass(run);
        assertTrue(AppRun.until(() -> AppRun.texts(main).contains("政治")));
        String texts = AppRun.texts(main);
        // The failed grade load shows "班级信息查询失败", and "其他" is one of the built-in subjects.
        assertTrue(texts, texts.contains("班级信息查询失败") && texts.contains("其他"));

        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        View guide = null;
        // The guide is looked for among the decor view's direct children; the last GuideView found
        // is kept.
        for (int i = 0; i < decor.getChildCount(); i++) {
            guide = decor.getChildAt(i) instanceof GuideView ? decor.getChildAt(i) : guide;
        }
        guide.performClick();
        // A tap detaches the guide from the window.
        assertEquals(null, guide.getParent());
        // The default true passed to get means this passes only if false was really stored under
        // that key.
        assertEquals(Boolean.FALSE, PreferenceHelper.getInstance().get("isShowClassSelectGuideView", true));

        // The many built-in subjects overflow the strip: the expand button scrolls to its end and back.
        ZTabLayout tabs = main.findViewById(R.id.tabs);
        assertTrue(AppRun.seen(main.findViewById(R.id.expand_button)));
        main.findViewById(R.id.expand_button).performClick();
        AppRun.idle(1000);
        tabs.computeScroll(); // the scroll's last frame, which drawing would run
        // The first expand tap scrolls the strip toward its end, so scrollX is no longer 0.
        assertTrue(tabs.getScrollX() > 0);
        main.findViewById(R.id.expand_button).performClick();
        AppRun.idle(1000);
        tabs.computeScroll();
        // The second tap scrolls back to the start.
        assertEquals(0, tabs.getScrollX());
    }
}

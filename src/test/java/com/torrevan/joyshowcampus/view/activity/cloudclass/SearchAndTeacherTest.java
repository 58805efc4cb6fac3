/*
 * Drives the course search screen and a famous teacher's page in Robolectric against canned server
 * replies. Each test checks the parameters a screen sends, the text it renders and the intent it
 * fires on a row tap. setUp starts a fresh AppRun, logs in and sets the role; tearDown stops the
 * run. Replies are registered before the screen starts. The enter helper types a keyword and
 * presses Enter, which is how a search is started.
 */
package com.torrevan.joyshowcampus.view.activity.cloudclass;

import static com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest.lastSent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursesearch.SearchCourseActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.famousteacher.FamousTeacherIntroduceActivity;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Searching courses and a famous teacher's page.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAndTeacherTest {
    /**
     * Endpoint path that search requests are matched by, both for canned replies and for reading
     * back what was sent.
     */
    private static final String SEARCH = "AppV2/AppCloudCourse/mixedContentSearch";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000023");
        // The role's first and third arguments come back later, as userIdent 3 on the teacher
        // request and as classGUID c1 on the search request.
        MyClassFragmentTest.asRole("3", "", "c1");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private static void enter(SearchCourseActivity screen, String keyword) {
        AppRun.type(screen, R.id.input_et, keyword);
        // The search is triggered by an Enter key-down on the input field, not by a button; the
        // idle gives the request and the list time to settle before the assertions.
        screen.findViewById(R.id.input_et).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppRun.idle(500);
    }

    @Test
    public void aKeywordFindsCoursesThatPageOnAndOpen() throws Exception {
        // One result row: a price of 50 with a three-month service span should show as ¥50.00/月
        // and 3个月, and its updateMicroTime 77 becomes the paging cursor.
        run.reply(SEARCH, "{\"result\":0,\"data\":[{\"title\":\"英语口语\",\"goodsType\":\"在线课堂\",\"price\":\"50\","
                + "\"maximize\":\"2\",\"serviceStartDay\":\"2020-01-01\",\"serviceEndDay\":\"2020-04-01\","
                + "\"updateMicroTime\":\"77\",\"serviceAID\":\"3\",\"classGUID\":\"c9\",\"cloudUserName\":\"王\"}]}");
        SearchCourseActivity screen = AppRun.start(SearchCourseActivity.class, new Intent());
        enter(screen, " 英语 ");
        // The padded keyword arrives trimmed, updateMicroTime 0 marks the first page, and
        // classGUID comes from the role set in setUp.
        assertEquals("英语|0|c1", run.sent(SEARCH).get("keyWord") + "|" + run.sent(SEARCH).get("updateMicroTime")
                + "|" + run.sent(SEARCH).get("classGUID"));
        String texts = AppRun.texts(screen);
        assertTrue(texts, texts.contains("英语口语") && texts.contains("¥50.00/月") && texts.contains("3个月"));

        PullToRefreshListView list = screen.findViewById(R.id.course_lv);
        // Setting the end mode before setRefreshing makes the refresh load more rows, so a second
        // search request is expected.
        list.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
        list.setRefreshing();
        assertTrue(AppRun.until(() -> run.count(SEARCH) == 2));
        // The next page is asked for after the last row's updateMicroTime, 77.
        assertEquals("77", lastSent(run, SEARCH).get("updateMicroTime"));

        AppRun.tapRow(list.getRefreshableView(), "英语口语");
        Intent course = AppRun.nextIntent();
        // The course intent carries courseType 1 and the row's classGUID c9.
        assertEquals("1|c9", course.getStringExtra("courseType") + "|" + course.getStringExtra("classGUID"));
    }

    @Test
    public void anEmptyKeywordIsRefusedWithAHint() throws Exception {
        SearchCourseActivity screen = AppRun.start(SearchCourseActivity.class, new Intent());
        enter(screen, "");
        run.sent(SEARCH);
        assertTrue(AppRun.texts(screen).contains("请输入老师或课程名称"));
        // Tapping Cancel on the hint closes the search screen.
        assertTrue(AppRun.tap(screen.getWindow().getDecorView(), "取消"));
        AppRun.idle(600);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aTeachersPageShowsTheResumeAndOpensACourse() throws Exception {
        // The teacher name has a trailing space and gradeName is empty, to check trimming and the
        // placeholder shown for a missing grade.
        run.reply("AppV2/AppCloudCourse/getTeacherDetails", "{\"result\":0,\"data\":{\"teacherInfo\":{\"cloudUserName\":\"周老师 \"},"
                + "\"resume\":{\"schoolName\":\"一中\",\"gradeName\":\"\",\"description\":\"教龄十年\"},"
                + "\"onlineCourses\":[{\"title\":\"诗词鉴赏\",\"serviceAID\":\"6\",\"price\":\"20\",\"maximize\":\"1\","
                + "\"serviceStartDay\":\"2020-01-01\",\"serviceEndDay\":\"2020-03-01\",\"classGUID\":\"c6\"}],"
                + "\"fineTalks\":[],\"exams\":[]}}");
        FamousTeacherIntroduceActivity screen = AppRun.start(FamousTeacherIntroduceActivity.class,
                new Intent().putExtra("teacherGUID", "t5"));
        assertEquals("t5|3", run.sent("AppV2/AppCloudCourse/getTeacherDetails").get("teacherGUID") + "|"
                + run.sent("AppV2/AppCloudCourse/getTeacherDetails").get("userIdent"));
        String texts = AppRun.texts(screen);
        // The name is expected without its trailing space, the empty grade as 暂未填写年级 after the
        // school and a separator, and a price of 20 as ¥20.00.
        assertTrue(texts, texts.contains("名师课堂") && texts.contains("周老师\n") && texts.contains("一中；暂未填写年级")
                && texts.contains("教龄十年") && texts.contains("¥20.00"));
        ExpandableListView list = (ExpandableListView) ((ViewGroup) screen.findViewById(R.id.fragment_container))
                .findViewById(android.R.id.list);
        AppRun.tapRow(list, "诗词鉴赏");
        Intent course = AppRun.nextIntent();
        assertEquals("1|6|c6", course.getStringExtra("courseType") + "|" + course.getStringExtra("serviceAID")
                + "|" + course.getStringExtra("classGUID"));

        // Pulling the page down loads the teacher again.
        View pull = list;
        // The expandable list sits inside the pull-to-refresh wrapper, so the loop climbs the
        // parents until it reaches the wrapper.
        while (!(pull instanceof PullToRefreshBase)) {
            pull = (View) pull.getParent();
        }
        ((PullToRefreshBase<?>) pull).setRefreshing();
        // Two requests: the load at start and the one from the pull.
        assertTrue(AppRun.until(() -> run.count("AppV2/AppCloudCourse/getTeacherDetails") == 2));
    }
}

package com.torrevan.joyshowcampus.view.activity.cloudclass;

import static com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest.lastSent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursesearch.SearchCourseActivity;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Searching courses and a famous teacher's page.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAndTeacherTest {
    private static final String SEARCH = "AppV2/AppCloudCourse/mixedContentSearch";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000023");
        MyClassFragmentTest.asRole("3", "", "c1");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private static void enter(SearchCourseActivity screen, String keyword) {
        AppRun.type(screen, R.id.input_et, keyword);
        screen.findViewById(R.id.input_et).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppRun.idle(500);
    }

    @Test
    public void aKeywordFindsCoursesThatPageOnAndOpen() throws Exception {
        run.reply(SEARCH, "{\"result\":0,\"data\":[{\"title\":\"英语口语\",\"goodsType\":\"在线课堂\",\"price\":\"50\","
                + "\"maximize\":\"2\",\"serviceStartDay\":\"2020-01-01\",\"serviceEndDay\":\"2020-04-01\","
                + "\"updateMicroTime\":\"77\",\"serviceAID\":\"3\",\"classGUID\":\"c9\",\"cloudUserName\":\"王\"}]}");
        SearchCourseActivity screen = AppRun.start(SearchCourseActivity.class, new Intent());
        enter(screen, " 英语 ");
        assertEquals("英语|0|c1", run.sent(SEARCH).get("keyWord") + "|" + run.sent(SEARCH).get("updateMicroTime")
                + "|" + run.sent(SEARCH).get("classGUID"));
        String texts = AppRun.texts(screen);
        assertTrue(texts, texts.contains("英语口语") && texts.contains("¥50.00/月") && texts.contains("3个月"));

        PullToRefreshListView list = screen.findViewById(R.id.course_lv);
        list.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
        list.setRefreshing();
        AppRun.idle(500);
        assertEquals("77", lastSent(run, SEARCH).get("updateMicroTime"));

        AppRun.tapRow(list.getRefreshableView(), "英语口语");
        Intent course = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("1|c9", course.getStringExtra("courseType") + "|" + course.getStringExtra("classGUID"));
    }

    @Test
    public void anEmptyKeywordIsRefusedWithAHint() throws Exception {
        SearchCourseActivity screen = AppRun.start(SearchCourseActivity.class, new Intent());
        enter(screen, "");
        run.sent(SEARCH);
        assertTrue(AppRun.texts(screen).contains("请输入老师或课程名称"));
        screen.findViewById(R.id.cancel).performClick();
        AppRun.idle(600);
        assertTrue(screen.isFinishing());
    }
}


/*
 * Tests of the class timetable tab inside the main screen. The head teacher test loads today's
 * schedule, switches to the next day's tab, and reassigns the stubbed lesson: it enters adjust
 * mode, taps the lesson, confirms a teacher in the popup, then confirms the warning dialog,
 * checking each request sent. The student test checks the first load's class and role, then the
 * empty text and the absence of the adjust control on the next day.
 */
package com.torrevan.joyshowcampus.view.fragment.myclass.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.MainActivity;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The class timetable tab: a head teacher moves a later lesson to another teacher; today's
 * lessons stay as they are; a student's empty day says so and offers no reassigning.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeTableFragmentTest {
    /**
     * Schedule endpoint. Each day's tab asks it for one date.
     */
    private static final String SCHEDULE = "AppV2/AppHomeCPStudent/getClassCourseSchedule";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // A fresh run for each test; tearDown stops it.
        run = new AppRun();
        AppRun.login("13800000014");
        // Clears the static role choice so the role passed to startAs is the one used.
        MainActivity.pendingRoleType = null;
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aLaterLessonIsGivenToAnotherTeacher() throws Exception {
        // One lesson, 71. A second teacher, t9, teaches the same course. The edit reply reports
        // success.
        run.reply(SCHEDULE, "{\"result\":0,\"data\":[{\"scheduleAID\":\"71\",\"startTime\":\"08:00:00\","
                + "\"endTime\":\"08:45:00\",\"courseName\":\"数学\",\"cloudUserName\":\"钱老师\"}]}")
                .reply("AppV2/AppCourseSchedule/getClassTeacherList", "{\"result\":0,\"data\":[{\"courseName\":\"数学\","
                        + "\"subjectName\":\"数学\",\"cloudUserName\":\"孙老师\",\"teacherGUID\":\"t9\"}]}")
                .reply("AppV2/AppCourseSchedule/editCourseSchedule", "{\"result\":0,\"data\":{}}");
        MainActivity main = MyClassFragmentTest.startAs(run, "2", "1");
        View page = main.findFragmentByClass(TimeTableFragment.class).getView();
        // The first load asks for today's date in yyyy-MM-dd.
        assertEquals(DateUtils.getCurrentDate("yyyy-MM-dd"), run.sent(SCHEDULE).get("currentDate"));
        TextView adjust = page.findViewById(R.id.tv_adjust);
        // The adjust control is hidden on today's tab.
        assertEquals(View.GONE, adjust.getVisibility());

        ((TabLayout) page.findViewById(R.id.tl_title)).getTabAt(1).select();
        // Selecting tab 1 starts a second schedule request, so the count is polled past one.
        assertTrue(AppRun.until(() -> run.count(SCHEDULE) > 1));
        // Tomorrow is now plus 86400000 ms (24 hours), formatted with the same pattern.
        String tomorrow = DateUtils.getDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
        assertEquals(tomorrow, MyClassFragmentTest.lastSent(run, SCHEDULE).get("currentDate"));
        // On the later day the adjust control is shown.
        assertEquals(View.VISIBLE, adjust.getVisibility());
        adjust.performClick();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.listview)).getRefreshableView();
        // In adjust mode, tapping the first lesson requests the class's teachers and opens a popup
        // with them.
        list.performItemClick(list, list.getHeaderViewsCount(), 0);
        assertEquals("c1", run.sent("AppV2/AppCourseSchedule/getClassTeacherList").get("classGUID"));
        // The popup is the latest one Robolectric recorded for the application. Its confirm button
        // picks the stubbed teacher.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rl_confirm).performClick();
        // Lets the warning dialog appear before its text is read.
        AppRun.idle(100);
        // A dialog warns that the change is permanent before any edit is sent.
        assertTrue(AppRun.texts(main).contains("此为永久性调课，若您想暂时调课，请以后再调回来"));
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        Map<String, String> sent = run.sent("AppV2/AppCourseSchedule/editCourseSchedule");
        // Confirming sends the lesson id, the chosen teacher and the course.
        assertEquals("71|t9|数学", sent.get("scheduleAID") + "|" + sent.get("teacherGUID") + "|" + sent.get("courseName"));
    }

    @Test
    public void aStudentsDayWithoutLessonsSaysSoAndOffersNoReassigning() throws Exception {
        // An empty schedule for every date.
        run.reply(SCHEDULE, "{\"result\":0,\"data\":[]}");
        // Role "3" with an empty teacher type.
        MainActivity main = MyClassFragmentTest.startAs(run, "3", "");
        // The student's first load is for class c1, with userIdent 3.
        assertEquals("c1|3", run.sent(SCHEDULE).get("classGUID") + "|" + run.sent(SCHEDULE).get("userIdent"));
        View page = main.findFragmentByClass(TimeTableFragment.class).getView();
        ((TabLayout) page.findViewById(R.id.tl_title)).getTabAt(1).select();
        // Polled until the next day's request has been made and the empty text is on screen.
        assertTrue(AppRun.until(() -> run.count(SCHEDULE) > 1 && AppRun.texts(main).contains("暂无班级")));
        // A student never gets the adjust control, even on a later day.
        assertEquals(View.GONE, page.findViewById(R.id.tv_adjust).getVisibility());
    }
}

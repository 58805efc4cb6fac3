/*
 * Opens the schoolmaster's class timetable with a class id and name in the extras, then checks
 * both the schedule request and what the screen shows. The role is set through
 * MyClassFragmentTest.asRole before the screen starts, and the schedule reply is registered before
 * start so that the first load receives it.
 */
package com.torrevan.joyshowcampus.view.activity.master.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;
import com.torrevan.library.helper.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * A schoolmaster's view of one class's timetable: today's lessons of the class named by the extras.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassesTimeTableActivityTest {
    /**
     * Server path of the schedule request, used both to register the reply and to read back its
     * parameters.
     */
    private static final String SCHEDULE = "AppV2/AppHomeCPStudent/getClassCourseSchedule";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000009");
        MyClassFragmentTest.asRole("1", "", "");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theClassLessonsOfTodayAreShown() throws Exception {
        run.reply(SCHEDULE, "{\"result\":0,\"data\":[{\"scheduleAID\":\"s1\",\"startTime\":\"08:00:00\","
                + "\"endTime\":\"08:45:00\",\"courseName\":\"数学\",\"cloudUserName\":\"钱老师\"}]}");
        Intent intent = new Intent().putExtra("classGUID", "c5").putExtra("className", "五班");
        ClassesTimeTableActivity screen = AppRun.start(ClassesTimeTableActivity.class, intent);
        Map<String, String> sent = run.sent(SCHEDULE);
        // The request carries the classGUID extra, userIdent "1" and today's date as yyyy-MM-dd,
        // so the assertion recomputes the date at run time.
        assertEquals("c5|1|" + DateUtils.getCurrentDate("yyyy-MM-dd"),
                sent.get("classGUID") + "|" + sent.get("userIdent") + "|" + sent.get("currentDate"));
        String texts = AppRun.texts(screen);
        // Times arrive with seconds and are shown as start-end without them; 08:00:00 and 08:45:00
        // become 08:00-08:45.
        assertTrue(texts, texts.contains("五班") && texts.contains("08:00-08:45") && texts.contains("钱老师"));
    }
}

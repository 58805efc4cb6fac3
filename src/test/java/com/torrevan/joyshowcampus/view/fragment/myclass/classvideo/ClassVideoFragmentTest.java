package com.torrevan.joyshowcampus.view.fragment.myclass.classvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.view.activity.MainActivity;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;
import com.torrevan.library.helper.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The class video tab: the seven-day course list of the student's class, and its empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassVideoFragmentTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000011");
        MainActivity.pendingRoleType = null;
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aWeekWithoutCoursesOrAdvertsShowsTheEmptyText() throws Exception {
        run.reply("AppV2/AppHomeCPStudent/getClassCourseWithShareable", "{\"result\":0,\"data\":[]}");
        MainActivity main = MyClassFragmentTest.startAs(run, "3", "");
        Map<String, String> sent = run.sent("AppV2/AppHomeCPStudent/getClassCourseWithShareable");
        assertEquals("c1|3|" + DateUtils.getCurrentDate("yyyy-MM-dd"),
                sent.get("classGUID") + "|" + sent.get("userIdent") + "|" + sent.get("currentDate"));
        AppRun.idle(500);
        String texts = AppRun.texts(main);
        assertTrue(texts, texts.contains("近七日无课程"));
    }
}

/*
 * Covers the teacher side of talk-back: setUp caches a current role of type 2 with user t1. The
 * reply lists two schools, the first with class c1 allowed, the second with c3 and no
 * allowIntercom field. The test checks that t1 is sent as teacherGUID and that a row text is built
 * from class and course names. It also checks that the second school gets a view, and that
 * switching c1 off sends allowIntercom 2 and keeps it off. Once the teacherAuthorization reply
 * file is removed, a second switch attempt is expected to show a failure and leave the switch
 * unchanged. The helper toggle rebinds row 0 so the switch state is read from the adapter's data
 * rather than an old view.
 */
package com.torrevan.joyshowcampus.view.activity.mine.setting.talkback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.view.widget.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;

/**
 * A teacher's per-class intercom switches.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkBackSettingActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // Only the first class carries allowIntercom "1", so its switch starts on.
        run = new AppRun().reply("AppV2/AppCameraIntercomAuthorization/getTeacherAuthorization",
                "{\"result\":0,\"data\":[{\"schoolInfo\":{\"schoolName\":\"一中\"},\"authInfo\":[{\"className\":\"一班\","
                        + "\"courseName\":\"语文\",\"subjectName\":\"语文\",\"allowIntercom\":\"1\",\"classGUID\":\"c1\"}]},"
                        + "{\"schoolInfo\":{\"schoolName\":\"二中\"},\"authInfo\":[{\"className\":\"三班\",\"courseName\":\"英语\",\"classGUID\":\"c3\"}]}]}")
                .reply("AppV2/AppCameraIntercomAuthorization/teacherAuthorization", "{\"result\":0,\"info\":\"ok\"}");
        AppRun.login("13800000013");
        CurRoleInfoBean teacher = new CurRoleInfoBean();
        teacher.setRoleType("2");
        teacher.setUserGUID("t1");
        UserInfoCache.setCurRoleInfo(teacher);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aClassSwitchIsListedAndTurnedOff() {
        TalkBackSettingActivity screen = AppRun.start(TalkBackSettingActivity.class, new Intent());
        assertEquals("t1", run.sent("AppV2/AppCameraIntercomAuthorization/getTeacherAuthorization").get("teacherGUID"));
        // The row text joins class name 一班 and course name 语文 with the fixed phrase.
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("一班语文课时段允许对讲")));
        ListView classes = screen.findViewById(R.id.class_list_view);
        // Child 1 of the school layout must be shown, so the second school in the reply gets its
        // own view.
        assertTrue(AppRun.seen(((android.view.ViewGroup) screen.findViewById(R.id.teacher_school_list_layout)).getChildAt(1)));
        classes.getAdapter().getView(0, null, classes).findViewById(R.id.toggle_button).performClick();
        Map<String, String> sent = run.sent("AppV2/AppCameraIntercomAuthorization/teacherAuthorization");
        assertEquals("c1", sent.get("classGUID"));
        // Switching off from "1" sends "2", so these are the on and off values the request uses.
        assertEquals("2", sent.get("allowIntercom"));
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("设置成功")));
        // A freshly bound row is also off, so the new state was stored in the list data and not
        // only drawn on the clicked view.
        assertFalse(toggle(classes).isToggleOn());

        // A refused setting says so, and the switch stays as it was.
        new File(run.data, "AppV2/AppCameraIntercomAuthorization/teacherAuthorization.json").delete();
        ToggleButton again = toggle(classes);
        again.performClick();
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("设置失败")));
        // Both the clicked switch and a freshly bound row are checked, so a refused change is
        // undone in the widget and in the data.
        assertFalse(again.isToggleOn());
        assertFalse(toggle(classes).isToggleOn());
    }

    /** The first class's switch as the list binds it now. */
    private static ToggleButton toggle(ListView classes) {
        return classes.getAdapter().getView(0, null, classes).findViewById(R.id.toggle_button);
    }
}

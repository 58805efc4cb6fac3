/*
 * Covers the headmaster side of talk-back: setUp caches a current role of type 1 for school s1 and
 * registers the authorisation, grade and class replies. The first test loads the two authorisation
 * lists and removes the arrive/leave class. It then expects a second list fetch and, from the
 * break-time row, a start of SelectTalkBackActivity titled 课间. The other two drive
 * SelectTalkBackActivity, picking one class after a grade change from the popup, or every class
 * with select-all, and check the class array and course name sent. The helper all gathers every
 * recorded request for a path, so repeated calls can be counted or picked by position.
 */
package com.torrevan.joyshowcampus.view.activity.mine.setting.talkback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.torrevan.backend.BackendStandIn;
import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A schoolmaster's talk-back authorisations: the two lists with removal, and granting classes.
 */
@RunWith(RobolectricTestRunner.class)
public class MasterTalkBackTest {
    /**
     * Shared body for the endpoints whose success carries no data.
     */
    private static final String OK = "{\"result\":0,\"info\":\"ok\"}";
    /**
     * Prefix of the authorisation endpoints. Paths are passed to sent and all without a leading
     * slash.
     */
    private static final String AUTH = "AppV2/AppCameraIntercomAuthorization/";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // The lists hold c2 as non-arrive/leave and c3 as arrive/leave. The class list offers c1
        // and c2, so the selection tests see two rows by default.
        run = new AppRun().reply(AUTH + "getHeadmasterAuthorization", "{\"result\":0,\"data\":{"
                        + "\"nonArriveLeaveAuth\":[{\"classGUID\":\"c2\",\"className\":\"二班\"}],"
                        + "\"arriveLeaveAuth\":[{\"classGUID\":\"c3\",\"className\":\"三班\"}]}}")
                .reply(AUTH + "deleteHeadmasterAuthorization", OK).reply(AUTH + "headmasterAuthorization", OK)
                .reply("AppV2/AppHomeHead/getGradeList", "{\"result\":0,\"data\":[{\"gradeName\":\"一年级\",\"gradeIndex\":\"1\"}]}")
                .reply("AppV2/AppHomeHead/getClassList", "{\"result\":0,\"data\":[{\"className\":\"一班\",\"classGUID\":\"c1\"},"
                        + "{\"className\":\"二班\",\"classGUID\":\"c2\"}]}");
        AppRun.login("13800000021");
        // Role type 1 with school s1 selects the headmaster views, and s1 comes back in the
        // requests as schoolGUID.
        CurRoleInfoBean master = new CurRoleInfoBean();
        master.setRoleType("1");
        master.setSchoolId("s1");
        UserInfoCache.setCurRoleInfo(master);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The fields of every request the stand-in got for path, in order. */
    private List<Map<String, String>> all(String path) {
        List<Map<String, String>> found = new ArrayList<>();
        for (BackendStandIn.Recorded r : run.server.requests()) {
            // Recorded paths begin with a slash, so one is prepended before comparing. Matching
            // requests are kept in the order they were recorded.
            if (r.path.equals("/" + path)) {
                found.add(r.fields);
            }
        }
        return found;
    }

    @Test
    public void anAuthorisedClassIsRemovedAndTheListsReloaded() {
        TalkBackSettingActivity screen = AppRun.start(TalkBackSettingActivity.class, new Intent());
        assertEquals("s1", run.sent(AUTH + "getHeadmasterAuthorization").get("schoolGUID"));
        ListView arrive = screen.findViewById(R.id.arrive_leave_list_view);
        ListView other = screen.findViewById(R.id.no_arrive_leave_list_view);
        // Each adapter appears only once its list has arrived, so the test waits for both before
        // binding rows.
        assertTrue(AppRun.until(() -> arrive.getAdapter() != null && other.getAdapter() != null));
        // Passing a null convertView binds a fresh row for position 0, here the single
        // arrive/leave class.
        View row = arrive.getAdapter().getView(0, null, arrive);
        assertEquals("三班", ((android.widget.TextView) row.findViewById(R.id.item_name)).getText().toString());
        row.findViewById(R.id.reject_txt).performClick();
        Map<String, String> sent = run.sent(AUTH + "deleteHeadmasterAuthorization");
        // Removal sends the GUID as a one-element JSON array, with fixed course and subject names
        // that mark the arrive/leave kind.
        assertEquals("[\"c3\"]", sent.get("classGUIDArray"));
        assertEquals("到校离校", sent.get("courseName"));
        assertEquals("非教学课", sent.get("subjectName"));
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("删除成功")));
        // Two get requests in total, the first from opening the screen, show the lists are fetched
        // again after a successful delete. The other list still holds its single class.
        assertTrue(AppRun.until(() -> all(AUTH + "getHeadmasterAuthorization").size() == 2));
        assertEquals(1, other.getAdapter().getCount());

        // The break-time row opens the selection screen and passes its kind as the title extra.
        screen.findViewById(R.id.break_time_layout).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SelectTalkBackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("课间", next.getStringExtra("title"));
    }

    @Test
    public void classesOfAGradeAreChosenAndAuthorisedForTheBreaks() throws Exception {
        SelectTalkBackActivity screen = AppRun.start(SelectTalkBackActivity.class, new Intent().putExtra("title", "课间"));
        assertEquals("s1", run.sent("AppV2/AppHomeHead/getGradeList").get("schoolGUID"));
        // The grade label already has text right after start, before any grade is picked.
        assertTrue(((android.widget.TextView) screen.findViewById(R.id.log_grade_spinner)).length() > 0);
        ListView classes = screen.findViewById(R.id.class_list_view);
        // Two class rows plus a click listener on the grade label show that both the grades and
        // the first class list have loaded.
        assertTrue(AppRun.until(() -> classes.getAdapter().getCount() == 2
                && screen.findViewById(R.id.log_grade_spinner).hasOnClickListeners()));
        // With no class chosen, confirming shows a prompt and no authorisation request is made.
        screen.findViewById(R.id.rightButton).performClick();
        assertTrue(AppRun.texts(screen).contains("请选择班级"));

        // The class reply is swapped to a single class first, so the count dropping from 2 to 1
        // proves a new fetch followed the grade choice.
        run.reply("AppV2/AppHomeHead/getClassList", "{\"result\":0,\"data\":[{\"className\":\"二班\",\"classGUID\":\"c2\"}]}");
        screen.findViewById(R.id.log_grade_spinner).performClick();
        ListView grades = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popup_menu_list);
        // The popup has two rows for the one grade returned, and row 1 is the one that leads to
        // gradeIndex 1 and the grade name, as the assertions after the click show.
        assertEquals(2, grades.getAdapter().getCount());
        grades.performItemClick(grades.getAdapter().getView(1, null, grades), 1, 1);
        assertTrue(AppRun.until(() -> classes.getAdapter().getCount() == 1));
        // Index 1 is the second class-list request, the one the grade choice triggered.
        assertEquals("1", all("AppV2/AppHomeHead/getClassList").get(1).get("gradeIndex"));
        assertTrue(AppRun.texts(screen).contains("一年级"));

        classes.performItemClick(classes.getAdapter().getView(0, null, classes), 0, 0);
        screen.findViewById(R.id.rightButton).performClick();
        Map<String, String> sent = run.sent(AUTH + "headmasterAuthorization");
        assertEquals("[\"c2\"]", sent.get("classGUIDArray"));
        // The break title 课间 is sent as course name 非到校离校, not as the title itself.
        assertEquals("非到校离校", sent.get("courseName"));
        assertEquals("s1", sent.get("schoolGUID"));
        assertTrue(AppRun.until(screen::isFinishing));
    }

    @Test
    public void selectAllAuthorisesEveryClassForArrivingAndLeaving() {
        SelectTalkBackActivity screen = AppRun.start(SelectTalkBackActivity.class, new Intent().putExtra("title", "到校离校"));
        ListView classes = screen.findViewById(R.id.class_list_view);
        assertTrue(AppRun.until(() -> classes.getAdapter().getCount() == 2));
        screen.findViewById(R.id.select_all_button).performClick();
        screen.findViewById(R.id.rightButton).performClick();
        Map<String, String> sent = run.sent(AUTH + "headmasterAuthorization");
        // Select-all sends every listed GUID, in list order.
        assertEquals("[\"c1\",\"c2\"]", sent.get("classGUIDArray"));
        assertEquals("到校离校", sent.get("courseName"));
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("设置成功")));
    }
}

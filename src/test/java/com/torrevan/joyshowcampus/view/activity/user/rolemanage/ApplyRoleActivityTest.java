/*
 * Drives the role-application screen through its picker popups for each role. setUp registers
 * one-school, one-grade and two-class list replies, logs a user in, clears
 * MainActivity.pendingRoleType and starts the screen. open taps a view and waits for a new
 * PopupWindow; pick builds on open, checks that the expected list was requested, confirms the
 * first entry and idles. Each test then registers the apply reply, submits, and checks the sent
 * parameters. It also checks the reply's effect: the message shown, whether the screen finishes,
 * and the role type left in pendingRoleType.
 */
package com.torrevan.joyshowcampus.view.activity.user.rolemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * Applying for a student, parent or teacher role: the area, school, grade and class pickers, the
 * parent's child and relation, a teacher's grades with several classes, and the reply's status.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyRoleActivityTest {
    private static final String GLOBAL = "AppV2/AppGlobal/";
    private AppRun run;
    private Activity apply;

    @Before
    public void setUp() throws Exception {
        // The class list has two entries because the teacher test selects both of them in one
        // picker.
        run = new AppRun()
                .reply(GLOBAL + "getSchool", "{\"result\":0,\"data\":[{\"schoolName\":\"一中\",\"schoolGUID\":\"s1\"}]}")
                .reply(GLOBAL + "getGrade", "{\"result\":0,\"data\":[{\"gradeName\":\"一年级\",\"gradeIndex\":\"1\"}]}")
                .reply(GLOBAL + "getClass", "{\"result\":0,\"data\":[{\"className\":\"一班\",\"classGUID\":\"c1\"},"
                        + "{\"className\":\"二班\",\"classGUID\":\"c2\"}]}");
        AppRun.login("13800000021");
        // The static role type is cleared, so any value asserted later must come from this test's
        // submission.
        MainActivity.pendingRoleType = null;
        apply = AppRun.start(ApplyRoleActivity.class, new Intent());
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private static PopupWindow latest() {
        // Robolectric's shadow application tracks the most recently shown PopupWindow, which is
        // null until one is shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static ViewGroup popup() {
        return (ViewGroup) latest().getContentView();
    }

    /** Taps a view and waits until the picker it opens (after its list's reply, if any) is shown. */
    private static void open(View view) {
        // The wait compares object identity, so it ends only when a different PopupWindow instance
        // becomes the latest one.
        PopupWindow before = latest();
        view.performClick();
        assertTrue(AppRun.until(() -> latest() != before));
    }

    /** Taps a row, waits for its picker, and confirms the first entry (of a list when path names one). */
    private void pick(int row, String path) {
        open(apply.findViewById(row));
        // A null path means the place picker, which needs no list request; an empty path means a
        // list picker with no request; any other path must have been requested at least once.
        assertTrue(path == null || path.isEmpty() || run.count(GLOBAL + path) > 0);
        // The place picker confirms through ok_rl, and every list picker confirms through
        // rl_confirm.
        popup().findViewById(path == null ? R.id.ok_rl : R.id.rl_confirm).performClick();
        // The 100 ms idle lets the confirmed choice reach the form before the next row is tapped.
        AppRun.idle(100);
    }

    /** Fills the student form: name, place, school, grade and class. */
    private void fillStudentForm() {
        AppRun.type(apply, R.id.student_et_name, "李雷");
        pick(R.id.student_layout_location, null);
        pick(R.id.student_layout_school, "getSchool");
        pick(R.id.student_layout_grade, "getGrade");
        pick(R.id.student_layout_class, "getClass");
    }

    @Test
    public void aStudentPicksPlaceSchoolGradeAndClassAndTheRoleIsTakenOnReturn() throws Exception {
        // Submitting an empty form first asks for the real name, and nothing else is filled yet.
        apply.findViewById(R.id.btn_submit).performClick();
        assertTrue(AppRun.texts(apply).contains("请填写您的真实姓名"));
        fillStudentForm();
        // The school request carries the county taken from the place picker's first entry.
        assertEquals("东城区", run.sent(GLOBAL + "getSchool").get("county"));
        run.reply(GLOBAL + "applyStudentIdent", "{\"result\":0,\"info\":\"申请成功\",\"data\":{\"identStatus\":\"1\"}}");
        apply.findViewById(R.id.btn_submit).performClick();
        Map<String, String> sent = run.sent(GLOBAL + "applyStudentIdent");
        // Joining the four fields with "|" checks school, class, name and applySource in one
        // comparison.
        assertEquals("s1|c1|李雷|1", sent.get("schoolGUID") + "|" + sent.get("classGUID") + "|"
                + sent.get("userName") + "|" + sent.get("applySource"));
        // Status "1" in the reply finishes the screen and leaves "3", the student role type, in
        // pendingRoleType.
        assertTrue(AppRun.until(apply::isFinishing));
        assertEquals("3", MainActivity.pendingRoleType);
    }

    @Test
    public void aRoleHeldAlreadyIsToldAndTheToolbarOpensMyApplications() throws Exception {
        fillStudentForm();
        // Status "2" means the role is already held: a message is shown and the screen stays open.
        run.reply(GLOBAL + "applyStudentIdent", "{\"result\":0,\"data\":{\"identStatus\":\"2\"}}");
        apply.findViewById(R.id.btn_submit).performClick();
        run.sent(GLOBAL + "applyStudentIdent");
        assertTrue(AppRun.until(() -> AppRun.texts(apply).contains("抱歉，您的身份已存在")));
        assertFalse(apply.isFinishing());
        ((ApplyRoleActivity) apply).rightContainer.performClick();
        assertEquals(ApplyRoleRecordsActivity.class.getName(), AppRun.next());
    }

    @Test
    public void aParentNamesTheChildAndRelationAndWaitsForReview() throws Exception {
        assertFalse(AppRun.seen(apply.findViewById(R.id.add_role_btn_confirm)));
        AppRun.type(apply, R.id.add_role_edit_user_name, "韩梅");
        pick(R.id.common_layout_location, null);
        // On the parent form the rows load the lists one step along, as named: the grade row loads
        // schools, the class row loads grades, and the name row loads classes.
        pick(R.id.common_layout_grade, "getSchool");
        pick(R.id.common_layout_class, "getGrade");
        pick(R.id.common_layout_name, "getClass");
        AppRun.type(apply, R.id.add_role_edit_student_name, "小华");
        // An empty path confirms the relation picker's first entry without expecting any list
        // request.
        pick(R.id.common_layout_relationship, "");
        run.reply(GLOBAL + "applyParentIdent", "{\"result\":0,\"data\":{\"identStatus\":\"0\"}}");
        apply.findViewById(R.id.add_role_btn_cancel).performClick();
        Map<String, String> sent = run.sent(GLOBAL + "applyParentIdent");
        // Relation "1" is the first entry of the relation picker.
        assertEquals("c1|小华|1", sent.get("classGUID") + "|" + sent.get("studentName") + "|" + sent.get("relation"));
        assertTrue(AppRun.until(() -> AppRun.texts(apply).contains("申请信息已保存, 请耐心等待班主任审核")));
    }

    @Test
    public void aTeacherPicksSeveralClassesOfAGradeButNotTheSameGradeTwice() throws Exception {
        ((ViewPager) apply.findViewById(R.id.view_pager)).setCurrentItem(2);
        AppRun.idle(100);
        assertFalse(AppRun.seen(apply.findViewById(R.id.btn_delete_role)));
        AppRun.type(apply, R.id.et_teacher_class_name, "张老师");
        pick(R.id.rl_province, null);
        pick(R.id.rl_school_name, "getSchool");
        pick(R.id.rl_grade, "getGrade");
        open(apply.findViewById(R.id.rl_class_name));
        // In the class popup, the second child's first child holds one view per class; both are
        // tapped, and the popup's third child confirms them.
        ViewGroup classes = (ViewGroup) ((ViewGroup) popup().getChildAt(1)).getChildAt(0);
        classes.getChildAt(0).performClick();
        classes.getChildAt(1).performClick();
        popup().getChildAt(2).performClick();
        // The chosen class names are shown joined, each followed by a space.
        assertTrue(AppRun.texts(apply).contains("一班 二班 "));

        // A second grade row is added, and choosing the grade already used there is refused with a
        // message.
        apply.findViewById(R.id.rl_teacher_class_add).performClick();
        ViewGroup added = apply.findViewById(R.id.ll_teacher_class_add_list);
        open(added.getChildAt(0).findViewById(R.id.rl_grade));
        popup().findViewById(R.id.rl_confirm).performClick();
        assertTrue(AppRun.texts(apply).contains("一年级已经选过了，请选择其他年级"));
        popup().findViewById(R.id.rl_wheel_view).performClick();

        run.reply(GLOBAL + "applyTeacherIdent", "{\"result\":0,\"data\":{\"identStatus\":\"1\"}}");
        apply.findViewById(R.id.btn_submit_role).performClick();
        String grades = run.sent(GLOBAL + "applyTeacherIdent").get("classGUIDString");
        // classGUIDString must name both class ids in quotes along with the grade name, and the
        // assertion message shows the whole string on failure.
        assertTrue(grades, grades.contains("\"c1\"") && grades.contains("\"c2\"") && grades.contains("一年级"));
        // The teacher role leaves "2" in pendingRoleType.
        assertTrue(AppRun.until(() -> "2".equals(MainActivity.pendingRoleType)));
    }
}

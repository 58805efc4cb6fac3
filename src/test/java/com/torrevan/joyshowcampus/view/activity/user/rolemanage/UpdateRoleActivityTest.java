/*
 * Covers the my-roles list and the role detail screen. ROLES serves both as the getUserRoleInfo
 * reply and as the roles cached in UserInfoCache, holding one master, teacher, parent and student
 * entry. open registers the detail reply, starts ManageRoleActivity, taps a row and restarts the
 * resulting intent as UpdateRoleActivity. delete registers a reply, taps the delete button,
 * confirms the dialog and returns the recorded parameters. Tests check the detail request, the
 * texts shown, edits and deletes, and whether the screen finishes.
 */
package com.torrevan.joyshowcampus.view.activity.user.rolemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.user.roleinfo.UserRoleBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * Managing my roles: the list of roles, and opening one to see, edit or delete it (student,
 * parent, teacher) or to read a schoolmaster's info.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateRoleActivityTest {
    /**
     * A fragment of fields ending in a comma, spliced in front of the other fields of each detail
     * reply.
     */
    private static final String PLACE = "\"province\":\"江苏\",\"city\":\"南京\",\"schoolName\":\"一中\",";
    /**
     * Each role list holds one entry under the key userIndet, with the ids the detail and delete
     * requests are expected to send: schoolGUID, teacherGUID t1, parentGUID p1 and the classGUID
     * values c1 to c3.
     */
    private static final String ROLES = "{\"result\":0,\"data\":{\"cloudUserName\":\"王芳\","
            + "\"master\":[{" + PLACE + "\"district\":\"玄武区\",\"userIndet\":\"1\",\"schoolGUID\":\"s1\"}],"
            + "\"teacher\":[{\"userIndet\":\"2\",\"classGUID\":\"c1\",\"className\":\"一班\",\"schoolName\":\"一中\",\"teacherGUID\":\"t1\"}],"
            + "\"parent\":[{\"userIndet\":\"4\",\"classGUID\":\"c2\",\"className\":\"二班\",\"schoolName\":\"一中\","
            + "\"parentGUID\":\"p1\",\"relation\":\"2\",\"studentName\":\"小红\"}],"
            + "\"student\":[{\"userIndet\":\"3\",\"classGUID\":\"c3\",\"className\":\"三班\",\"schoolName\":\"一中\",\"studentName\":\"小明\"}]}}";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun().reply("AppV2/AppGlobal/getUserRoleInfo", ROLES);
        AppRun.login("13800000020");
        // the main screen has cached the roles before its drawer opens my roles
        UserInfoCache.setUserRoleInfo(UserInfoCache.gson.fromJson(ROLES, UserRoleBean.class).getData());
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Opens my roles, taps the row at position (0 master header, 1 master, 3 teacher, 5 parent, 7 student). */
    private Activity open(int position, String detailsPath, String details) throws Exception {
        // The detail reply is registered before the screens start, because the detail request is
        // checked right after the detail screen opens.
        run.reply(detailsPath, details);
        ManageRoleActivity manage = AppRun.start(ManageRoleActivity.class, new Intent());
        run.sent("AppV2/AppGlobal/getUserRoleInfo");
        // The 200 ms idle lets the list fill from the roles reply before a row is built.
        AppRun.idle(200);
        ListView list = manage.findViewById(R.id.listview);
        // The row view is built from the adapter and passed to performItemClick, so the list's
        // click handling receives a real row for that position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        // nextIntent yields the intent started by the row tap, which carries the chosen role into
        // the detail screen.
        Intent role = AppRun.nextIntent();
        assertEquals(UpdateRoleActivity.class.getName(), role.getComponent().getClassName());
        return AppRun.start(UpdateRoleActivity.class, role);
    }

    /** Presses the delete button and confirms; returns what the stand-in got. */
    private Map<String, String> delete(Activity role, int button, String path, String reply) throws Exception {
        run.reply(path, reply);
        role.findViewById(button).performClick();
        // The positive button confirms the delete dialog.
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        return run.sent(path);
    }

    @Test
    public void aStudentRoleShowsItsDetailsAndIsDeleted() throws Exception {
        Activity role = open(7, "AppV2/AppMineCPStudent/getStudentIdentDetails", "{\"result\":0,\"data\":{" + PLACE
                + "\"grade\":\"三年级\",\"className\":\"三班\",\"studentName\":\"小明\"}}");
        Map<String, String> sent = run.sent("AppV2/AppMineCPStudent/getStudentIdentDetails");
        // The detail request carries the student entry's class id c3 from ROLES.
        assertEquals("c3", sent.get("classGUID"));
        AppRun.until(() -> AppRun.texts(role).contains("三年级"));
        String texts = AppRun.texts(role);
        // The student screen shows province and city separated by a space.
        assertTrue(texts, texts.contains("我是学生") && texts.contains("三年级") && texts.contains("江苏 南京"));
        Map<String, String> deleted = delete(role, R.id.student_btn_confirm,
                "AppV2/AppMineCPStudent/deleteStudentIdent", "{\"result\":0,\"info\":\"ok\"}");
        // The delete request carries the student's name from the role.
        assertEquals("小明", deleted.get("studentName"));
        assertTrue(AppRun.until(role::isFinishing));
    }

    @Test
    public void aParentRoleKeepsAnUnchangedFormThenSendsTheNewRelationAndChildName() throws Exception {
        Activity role = open(5, "AppV2/AppMineCPStudent/getParentIdentDetails", "{\"result\":0,\"data\":{" + PLACE
                + "\"grade\":\"二年级\",\"className\":\"二班\",\"studentName\":\"小红\",\"cloudUserName\":\"王芳\","
                + "\"relationName\":\"妈妈\",\"schoolGUID\":\"s1\",\"classGUID\":\"c2\",\"relation\":\"2\"}}");
        run.sent("AppV2/AppMineCPStudent/getParentIdentDetails");
        assertTrue(AppRun.until(() -> AppRun.texts(role).contains("妈妈")));
        ((UpdateRoleActivity) role).submitContainer.performClick();
        // Submitting the unchanged form shows the nothing-changed message.
        assertTrue(AppRun.texts(role).contains("您未修改任何内容"));

        role.findViewById(R.id.common_layout_relationship).performClick();
        // Confirming the relation picker's first entry sets relation "1", replacing the original
        // "2".
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rl_confirm).performClick();
        AppRun.type(role, R.id.add_role_edit_student_name, "小红红");
        ((UpdateRoleActivity) role).submitContainer.performClick();
        // One submit sends two requests: a relation change, and a rename that carries both the old
        // and the new child name.
        assertEquals("1", run.sent("AppV2/AppMineCPStudent/changeRelation").get("relation"));
        Map<String, String> renamed = run.sent("AppV2/AppMineCPStudent/changeStudentName");
        assertEquals("小红", renamed.get("studentName"));
        assertEquals("小红红", renamed.get("studentNameNew"));
    }

    @Test
    public void aParentRoleIsDeleted() throws Exception {
        Activity role = open(5, "AppV2/AppMineCPStudent/getParentIdentDetails", "{\"result\":0,\"data\":{" + PLACE
                + "\"studentName\":\"小红\",\"classGUID\":\"c2\",\"relation\":\"2\"}}");
        run.sent("AppV2/AppMineCPStudent/getParentIdentDetails");
        // The cancel button is hidden on the parent detail screen.
        assertFalse(AppRun.seen(role.findViewById(R.id.add_role_btn_cancel)));
        Map<String, String> deleted = delete(role, R.id.add_role_btn_confirm,
                "AppV2/AppMineCPStudent/deleteParentIdent", "{\"result\":0,\"info\":\"ok\"}");
        // The delete carries the parent entry's parentGUID, classGUID and studentName from ROLES.
        assertEquals("p1|c2|小红", deleted.get("parentGUID") + "|" + deleted.get("classGUID") + "|" + deleted.get("studentName"));
        assertTrue(AppRun.until(role::isFinishing));
    }

    @Test
    public void aTeacherRoleListsItsClassesAndARefusedDeleteKeepsIt() throws Exception {
        // A row template whose two %s slots take the grade and class names; the reply holds two
        // such rows.
        String row = "{\"cloudUserName\":\"王芳\"," + PLACE + "\"grade\":\"%s\",\"className\":\"%s\"}";
        Activity role = open(3, "AppV2/AppMineTeacher/getTeacherIdentDetails", "{\"result\":0,\"data\":["
                + String.format(row, "一年级", "一班") + "," + String.format(row, "二年级", "五班") + "]}");
        // The detail request carries the teacher entry's teacherGUID t1.
        assertEquals("t1", run.sent("AppV2/AppMineTeacher/getTeacherIdentDetails").get("teacherGUID"));
        AppRun.until(() -> AppRun.texts(role).contains("五班"));
        String texts = AppRun.texts(role);
        assertTrue(texts, texts.contains("我是老师") && texts.contains("二年级") && texts.contains("五班"));
        Map<String, String> deleted = delete(role, R.id.btn_delete_role,
                "AppV2/AppMineTeacher/deleteTeacherIdent", "{\"result\":1,\"info\":\"班主任不能删除\"}");
        // The delete carries the teacher entry's classGUID c1.
        assertEquals("c1", deleted.get("classGUID"));
        assertTrue(AppRun.until(() -> AppRun.texts(role).contains("班主任不能删除")));
        assertFalse(role.isFinishing());
    }

    @Test
    public void aSchoolmasterSeesHisSchool() throws Exception {
        // The master detail has no request path to answer; its texts are read at once and match
        // the ROLES master entry, with province, city and district joined without spaces, plus the
        // user name.
        Activity role = open(1, "none", "{}");
        String texts = AppRun.texts(role);
        assertTrue(texts, texts.contains("我是学校管理员") && texts.contains("江苏南京玄武区") && texts.contains("王芳"));
    }
}

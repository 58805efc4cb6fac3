/*
 * Covers the product introduction form, the teacher resume screen and its resume entries. setUp
 * registers replies for loading and saving the resume; individual tests add replies for adding,
 * listing, editing and deleting an entry. The product form must block an empty submit with a toast
 * about the area field, and once all four fields are typed it must return a
 * GetGoodsDetailBean.DataBean under "detail". The resume screen is expected to fill its fields
 * from getPersonResume and to send resumeAID with the edited text on save. It also opens
 * AddResumeItemActivity to add or modify an entry, which the tests start themselves from the
 * recorded intent. Leaving the resume asks for confirmation only while a field differs from the
 * loaded value.
 */
package com.torrevan.joyshowcampus.view.activity.mine.publishcenter.introduce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.introduce.GetGoodsDetailBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The product introduction form and the teacher's resume; leaving the resume asks first only when
 * a field differs from what was loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroductionActivitiesTest {
    private static final String SELL = "AppV2/AppCourseSellManage/";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun().reply(SELL + "getPersonResume", "{\"result\":0,\"data\":{\"resume\":{\"resumeAID\":\"r1\","
                + "\"schoolName\":\"一中\",\"gradeName\":\"初二\",\"description\":\"十年教龄\"}}}")
                .reply(SELL + "editPersonResume", "{\"result\":0,\"info\":\"保存成功\"}");
        AppRun.login("13800000004");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theProductIntroductionNeedsEveryFieldAndIsReturned() {
        AddProductIntroductionActivity screen = AppRun.start(AddProductIntroductionActivity.class, new Intent());
        screen.findViewById(R.id.complete_btn).performClick();
        // Gives the toast time to appear. The first empty field the form reports is the area
        // scope.
        AppRun.idle(100);
        assertEquals("适用地区项不能为空", ShadowToast.getTextOfLatestToast());
        AppRun.type(screen, R.id.et_area_scope, "全国");
        AppRun.type(screen, R.id.et_details, "一学期的复习课");
        AppRun.type(screen, R.id.et_grade_scope, "初中");
        AppRun.type(screen, R.id.et_teaching_materials, "人教版");
        screen.findViewById(R.id.complete_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        GetGoodsDetailBean.DataBean detail = shadowOf(screen).getResultIntent().getParcelableExtra("detail");
        assertEquals("人教版", detail.getTeachingMaterials());
    }

    @Test
    public void theResumeLoadsAndIsSaved() {
        TeacherIntroductionActivity screen = AppRun.start(TeacherIntroductionActivity.class, new Intent());
        run.sent(SELL + "getPersonResume");
        // Lets the loaded resume reach the fields before they are read.
        AppRun.idle(300);
        assertEquals("一中", ((EditText) screen.findViewById(R.id.et_school_name)).getText().toString());
        AppRun.type(screen, R.id.et_describe, "十二年教龄");
        screen.findViewById(R.id.btn_save).performClick();
        Map<String, String> sent = run.sent(SELL + "editPersonResume");
        assertEquals("r1", sent.get("resumeAID"));
        assertEquals("十二年教龄", sent.get("description"));
        assertTrue(AppRun.texts(screen).contains("保存成功"));
    }

    @Test
    public void aResumeEntryIsAddedUntilNow() throws Exception {
        run.reply(SELL + "addPersonDetailResume", "{\"result\":0,\"info\":\"添加成功\"}");
        TeacherIntroductionActivity resume = AppRun.start(TeacherIntroductionActivity.class, new Intent());
        resume.findViewById(R.id.btn_add).performClick();
        // Robolectric records the started intent without launching it, so the test starts
        // AddResumeItemActivity itself from that intent.
        AddResumeItemActivity screen = AppRun.start(AddResumeItemActivity.class, shadowOf(resume).getNextStartedActivity());
        AppRun.type(screen, R.id.course_name_edit, "数学");
        AppRun.type(screen, R.id.school_name_edit, "一中");
        // what the year-month pickers write
        ((TextView) screen.findViewById(R.id.start_date_item)).setText("2019-03");
        ((TextView) screen.findViewById(R.id.end_date_item)).setText("至今");
        // On saving, the year-month text is expected to be expanded: 2019-03 goes out as
        // 2019-03-01, and 至今 goes out as the end date 3000-01-01.
        screen.findViewById(R.id.right_image_view).performClick();
        Map<String, String> sent = run.sent(SELL + "addPersonDetailResume");
        assertEquals("2019-03-01", sent.get("startDate"));
        assertEquals("3000-01-01", sent.get("endDate"));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resumeEntriesAreListedAndOneIsModified() throws Exception {
        run.reply(SELL + "getPersonDetailResume", "{\"result\":0,\"data\":{\"resumes\":[{\"resumeAID\":\"e1\","
                + "\"schoolName\":\"二中\",\"courseName\":\"物理\",\"startDate\":\"2015-09-01\",\"endDate\":\"3000-01-01\"}]}}")
                .reply(SELL + "editPersonDetailResume", "{\"result\":0,\"info\":\"修改成功\"}");
        TeacherIntroductionActivity resume = AppRun.start(TeacherIntroductionActivity.class, new Intent());
        // The entry list is requested on start. The dates are expected shown as year-month without
        // a leading zero, so 2015-09-01 reads 2015-9, and the 3000-01-01 end reads 至今.
        run.sent(SELL + "getPersonDetailResume");
        String texts = AppRun.texts(resume);
        assertTrue(texts.contains("二中物理"));
        assertTrue(texts.contains("2015-9 至今"));
        // Modify opens the entry form filled from the listed entry. Saving then sends that entry's
        // resumeAID e1 together with the changed school.
        resume.findViewById(R.id.btn_modify).performClick();
        AddResumeItemActivity screen = AppRun.start(AddResumeItemActivity.class, shadowOf(resume).getNextStartedActivity());
        assertEquals("二中", ((EditText) screen.findViewById(R.id.school_name_edit)).getText().toString());
        AppRun.type(screen, R.id.school_name_edit, "三中");
        screen.findViewById(R.id.right_image_view).performClick();
        Map<String, String> sent = run.sent(SELL + "editPersonDetailResume");
        assertEquals("e1", sent.get("resumeAID"));
        assertEquals("三中", sent.get("schoolName"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aResumeEntryIsDeleted() throws Exception {
        run.reply(SELL + "getPersonDetailResume", "{\"result\":0,\"data\":{\"resumes\":[{\"resumeAID\":\"e2\","
                + "\"schoolName\":\"四中\",\"courseName\":\"化学\",\"startDate\":\"2012-09-01\",\"endDate\":\"2015-07-01\"}]}}")
                .reply(SELL + "deletePersonDetailResume", "{\"result\":0,\"info\":\"删除成功\"}");
        TeacherIntroductionActivity resume = AppRun.start(TeacherIntroductionActivity.class, new Intent());
        run.sent(SELL + "getPersonDetailResume");
        // Waits for the listed entry to be shown before pressing delete.
        assertTrue(AppRun.until(() -> AppRun.texts(resume).contains("四中化学")));
        resume.findViewById(R.id.btn_delete).performClick();
        assertEquals("e2", run.sent(SELL + "deletePersonDetailResume").get("resumeAID"));
        // The entry is expected gone from the screen as soon as the delete request goes out; the
        // server's message follows later.
        assertFalse(AppRun.texts(resume).contains("四中化学"));
        assertTrue(AppRun.until(() -> AppRun.texts(resume).contains("删除成功")));
    }

    @Test
    public void leavingTheResumeAsksOnlyWhileAFieldDiffersFromTheLoadedOne() {
        TeacherIntroductionActivity screen = AppRun.start(TeacherIntroductionActivity.class, new Intent());
        run.sent(SELL + "getPersonResume");
        AppRun.idle(300);
        // 二中 differs from the loaded 一中, so pressing back shows the unpublished-content dialog.
        // The negative button keeps the screen open.
        AppRun.type(screen, R.id.et_school_name, "二中");
        screen.onBackPressed();
        assertTrue(AppRun.texts(screen).contains("内容尚未发布，确定退出吗？"));
        AppRun.click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(screen.isFinishing());

        // Typing the loaded value back removes the difference, so back finishes the screen without
        // asking.
        AppRun.type(screen, R.id.et_school_name, "一中");
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}

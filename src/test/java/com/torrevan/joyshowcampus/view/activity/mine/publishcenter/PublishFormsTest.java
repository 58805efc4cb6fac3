/*
 * Robolectric tests drive PublishCenterActivity through its publish forms by clicking views by id,
 * then read toasts, dialog texts, popups and the intents the activity starts for a result. Before
 * each test, setUp registers replies for the grade list and resume paths, logs in, prepares a
 * cover.png photo and starts a fresh activity; tearDown stops the run. The helper popup looks only
 * at the application's latest popup window, so every lookup has to come after the click that opens
 * it. Results go back through receiveResult on the intent the activity started, so a test fetches
 * that intent before it delivers the result.
 */
package com.torrevan.joyshowcampus.view.activity.mine.publishcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.widget.WheelView;
import com.torrevan.library.helper.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The publish forms: help and agreement pages open, and a changed form asks before it is left. A
 * course needs a cover (a template of the server's subjects, the camera or the album), and grades
 * need a chosen subject first; the hour wheel and the date pickers of the online course write what
 * was picked, and an end date already past is refused; a cover chosen from the album is cropped to
 * the cover's shape, compressed, uploaded and shown in place of the "add cover" row the form
 * starts with, and the form then asks for the next field.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishFormsTest {
    /**
     * Replies registered here, and the requests later read back with run.sent, belong to this
     * instance; tearDown stops it after every test.
     */
    private AppRun run;
    private PublishCenterActivity center;
    /**
     * Path of the prepared cover.png; the album test hands it back as the picked file.
     */
    private String photo;

    @Before
    public void setUp() throws Exception {
        // The replies are registered before the activity starts, so the requests it makes while
        // opening find them.
        run = new AppRun().reply("AppV2/AppCourseSellManage/getGradeList", "{\"result\":0,\"data\":{\"1\":\"一年级\"}}")
                .reply("AppV2/AppCourseSellManage/getPersonResume", "{\"result\":0,\"data\":{}}");
        AppRun.login("13800000004");
        photo = AppRun.photo("cover.png");
        // Started after login so the forms open for the logged-in user.
        center = AppRun.start(PublishCenterActivity.class, new Intent());
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void anOnlineCourseWithoutCoverIsNotSent() {
        // Publishing the default online-course tab with nothing filled stops at the first check,
        // the missing cover.
        center.findViewById(R.id.btn_publish).performClick();
        // Idling lets the toast be posted before the latest toast is read.
        AppRun.idle(100);
        assertEquals("封面不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpAndAgreementOpenAndLeavingAChangedFormAsksFirst() {
        assertTrue(AppRun.seen(center.findViewById(R.id.toolbar_rightbtnlayout)));
        center.findViewById(R.id.toolbar_rightbtnlayout).performClick();
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // intent the agreement link starts.
        assertEquals("发布优质课程", shadowOf(center).getNextStartedActivity().getStringExtra("TITLE"));
        center.findViewById(R.id.link_agreement_publishcourse).performClick();
        assertEquals("发布课程分成协议", shadowOf(center).getNextStartedActivity().getStringExtra("TITLE"));
        // Typing a title makes the form changed, which is what makes back ask for confirmation.
        AppRun.type(center, R.id.course_title_edit, "期末复习");
        center.onBackPressed();
        assertTrue(AppRun.texts(center).contains("内容尚未保存，确定返回吗？"));
        AppRun.click(DialogInterface.BUTTON_NEGATIVE);
        // The negative button of the confirm dialog keeps the activity open.
        assertFalse(center.isFinishing());
    }

    @Test
    public void theGradeRowsOfFineTalkAndExamAskForTheSubjectFirst() {
        // The same prompt must appear on the fine-talk tab and on the exam tab when their row is
        // tapped before anything is chosen.
        center.findViewById(R.id.rb_mysubscribe).performClick();
        center.findViewById(R.id.view_choose_product_grade).performClick();
        assertTrue(AppRun.texts(center).contains("请先选择年级"));
        center.findViewById(R.id.rb_mypublish).performClick();
        center.findViewById(R.id.layout_course_grade).performClick();
        assertTrue(AppRun.texts(center).contains("请先选择年级"));
    }

    /**
     * Finds a view inside the most recently shown popup window of the application.
     */
    private static View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private String field(int id) {
        return ((TextView) center.findViewById(id)).getText().toString();
    }

    @Test
    public void theWheelAndDatePickersWriteWhatWasPicked() {
        // Selecting index 2 on the hour wheel and confirming writes 2小时 into tv_hours.
        center.findViewById(R.id.course_teaching_hour).performClick();
        ((WheelView) popup(R.id.wheel_picker_view)).setSeletion(2);
        popup(R.id.rl_confirm).performClick();
        assertEquals("2小时", field(R.id.tv_hours));

        center.findViewById(R.id.course_time_start_picker).performClick();
        // Confirming the start picker without moving it writes today's date in yyyy-MM-dd form.
        popup(R.id.ok_rl).performClick();
        assertEquals(DateUtils.getCurrentDate("yyyy-MM-dd"), field(R.id.tv_course_start_time));

        center.findViewById(R.id.course_time_end_picker).performClick();
        ((com.torrevan.joyshowcampus.view.widget.selectprovincecity.widget.WheelView) popup(R.id.province))
                .setCurrentItem(0);
        popup(R.id.ok_rl).performClick();
        AppRun.idle(100);
        // A refused end date leaves the field empty and shows the prompt 结束时间已过.
        assertEquals("", field(R.id.tv_course_end_time));
        assertTrue(AppRun.texts(center).contains("结束时间已过"));
    }

    /** Taps the form's "add cover" row and the menu's item (0 template, 1 camera, 2 album). */
    private void pickCover(int item) {
        // placeholder_layout is the add-cover row; tapping it opens the cover menu popup.
        center.findViewById(R.id.placeholder_layout).performClick();
        ListView menu = (ListView) popup(R.id.popup_menu_list);
        // The item view comes from the menu's own adapter, and the position and id both equal the
        // menu index.
        menu.performItemClick(menu.getAdapter().getView(item, null, menu), item, item);
    }

    @Test
    public void aTemplateCoverIsChosenAmongTheServersSubjects() throws Exception {
        // The template choice asks for the tags, so this reply is registered before the pick.
        run.reply("AppV2/AppCourseSellManage/getAllTag", "{\"result\":0,\"data\":{\"tags\":[\"数学\",\"语文\"]}}");
        pickCover(0);
        // The grid screen starts only after the tag reply arrives, so the test waits until an
        // intent for a result is queued.
        assertTrue(AppRun.until(() -> shadowOf(center).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult grid = shadowOf(center).getNextStartedActivityForResult();
        // String.valueOf of the list shows the tags in the server's order: [数学, 语文].
        assertEquals("[数学, 语文]", String.valueOf(grid.intent.getStringArrayListExtra("subjectlist")));
        // Returning a coverurl swaps the form from the add-cover row to the picture.
        shadowOf(center).receiveResult(grid.intent, Activity.RESULT_OK, new Intent().putExtra("coverurl", "http://127.0.0.1/t.png"));
        assertTrue(center.findViewById(R.id.iv_course_picture).isShown());
        assertFalse(center.findViewById(R.id.placeholder_layout).isShown());
    }

    @Test
    public void aPhotoFromTheCameraIsCroppedToTheCoverShape() {
        // With the camera permission granted, item 1 starts image capture without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        pickCover(1);
        ShadowActivity.IntentForResult camera = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture writes to this uri; the crop that follows must read the same file, compared
        // here by its last path segment.
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The result carries no data, so the crop can only find the shot through the uri the
        // activity chose itself.
        shadowOf(center).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult crop = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(shot.getLastPathSegment(), crop.intent.getData().getLastPathSegment());
        // The crop asks for the cover's width of 1066.
        assertEquals(1066, crop.intent.getIntExtra("outputX", 0));
    }

    @Test
    public void aCoverFromTheAlbumIsCroppedUploadedAndShown() throws Exception {
        run.reply("AppV2/AppCourseSellManage/uploadCourseImage", "{\"result\":0,\"data\":[\"http://img.example/c.jpg\"]}");
        // Before a cover is picked, the add-cover row is laid out and the picture is hidden.
        assertTrue(center.findViewById(R.id.placeholder_layout).getHeight() > 0);
        assertFalse(center.findViewById(R.id.iv_course_picture).isShown());
        pickCover(2);
        ShadowActivity.IntentForResult album = shadowOf(center).getNextStartedActivityForResult();
        // The album returns the chosen files as a String array under all_path.
        shadowOf(center).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("all_path", new String[] {photo}));
        ShadowActivity.IntentForResult crop = shadowOf(center).getNextStartedActivityForResult();
        // The crop asks for the cover shape, 1066 by 770.
        assertEquals("1066x770", crop.intent.getIntExtra("outputX", 0) + "x" + crop.intent.getIntExtra("outputY", 0));
        // Puts a photo under the crop output's file name so the cropped file exists when the
        // activity reads it.
        AppRun.photo(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        shadowOf(center).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // The crop result must lead to an upload request.
        run.sent("AppV2/AppCourseSellManage/uploadCourseImage");
        // The row disappears only once the upload reply has come back, so the test waits for it.
        assertTrue(AppRun.until(() -> center.findViewById(R.id.placeholder_layout).getVisibility() == View.GONE));
        assertTrue(center.findViewById(R.id.iv_course_picture).isShown());
        // With a cover present, publishing now stops at the next empty field, the course source.
        center.findViewById(R.id.btn_publish).performClick();
        AppRun.idle(100);
        assertEquals("课程来源不能为空", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Opens each edit screen of the published product g1, lets getServiceDetails fill the form, types
 * a new title and submits, checking the request each screen sends to the course-sell service.
 * setUp answers the grade list and the tags for every form; each test adds the detail, content and
 * submit replies its screen needs. open and submit hold the common start and finish: open checks
 * the old title is shown before typing, submit checks the new title was sent and the screen is
 * finishing. Results of child screens are handed in by calling onActivityResult directly.
 */
package com.torrevan.joyshowcampus.view.activity.mine.publishcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.image.PickImageOperationTest;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.introduce.GetGoodsDetailBean;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.exam.EditExamActivity;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.exam.SelectedExamFileActivity;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.finetalk.EditFineTalkActivity;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.introduce.EditProductIntroductionActivity;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.onlinecourse.EditOnlineCourseActivity;
import com.torrevan.joyshowcampus.view.activity.mine.setting.userinfo.PersonInformationActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.Map;

/**
 * Editing a sold product: the form loads what was published and sends the changes back.
 */
@RunWith(RobolectricTestRunner.class)
public class EditSubmitTest {
    /**
     * Common path prefix of the sell-management requests.
     */
    private static final String SELL = "AppV2/AppCourseSellManage/";
    /**
     * Fields shared by every product detail; each test splices them into its serviceDetails object
     * and appends its own fields after a comma, so the string holds no braces.
     */
    private static final String DETAIL = "\"serviceAID\":\"g1\",\"title\":\"旧标题\",\"tag\":\"数学\",\"scopeOfGrade\":\"1\","
            + "\"teacherResumeAdded\":\"0\",\"goodsDetailsAdded\":\"0\",\"divideInRatio\":\"5\",\"freeForSchoolVip\":\"1\"";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // Grade and tag lists answered for all forms; the detail's scopeOfGrade "1" and tag "数学"
        // match their entries.
        run = new AppRun().reply(SELL + "getGradeList", "{\"result\":0,\"data\":{\"1\":\"初一\"}}")
                .reply(SELL + "getTagByGrade", "{\"result\":0,\"data\":{\"tags\":[\"数学\"]}}");
        AppRun.login("13800000004");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Opens the edit screen of product g1 once its detail arrived, and types a new title. */
    private <T extends Activity> T open(Class<T> type, int title) {
        // The serviceAID g1 on the intent is what the detail request sends.
        T screen = AppRun.start(type, new Intent().putExtra("serviceAID", "g1"));
        assertEquals("g1", run.sent(SELL + "getServiceDetails").get("serviceAID"));
        // The pause lets the detail reply fill the fields before the old title is looked for.
        AppRun.idle(300);
        assertTrue(AppRun.texts(screen).contains("旧标题"));
        // The title field's id differs per screen, so it is passed in.
        AppRun.type(screen, title, "新标题");
        return screen;
    }

    /** Submits the form; the screen closes once the stand-in took the change at path. */
    private Map<String, String> submit(Activity screen, int button, String path) {
        screen.findViewById(button).performClick();
        Map<String, String> sent = run.sent(SELL + path);
        assertEquals("新标题", sent.get("title"));
        // The screen closing after the reply is how an accepted change is recognised.
        assertTrue(screen.isFinishing());
        return sent;
    }

    @Test
    public void anOnlineCourseIsEdited() throws Exception {
        // The service period starts today and ends two months later, computed at run time rather
        // than fixed.
        LocalDate today = LocalDate.now();
        // The detail's price1mon and teachingAccessAuth are expected back unchanged in the submit.
        run.reply(SELL + "getServiceDetails", "{\"result\":0,\"data\":{\"serviceDetails\":{" + DETAIL + ",\"price1mon\":\"20\","
                + "\"serviceStartDay\":\"" + today + "\",\"serviceEndDay\":\"" + today.plusMonths(2) + "\",\"deferredTime\":\"2\","
                + "\"teachingAccessAuth\":\"4095\",\"maximize\":\"1\"}}}")
                .reply(SELL + "editSoldOnlineCourse", "{\"result\":0,\"info\":\"修改成功\"}")
                .reply(SELL + "addGoodsDetails", "{\"result\":0}");
        EditOnlineCourseActivity screen = open(EditOnlineCourseActivity.class, R.id.editText4);
        // what the product introduction screen returns
        screen.onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("detail",
                new Gson().fromJson("{\"teachingMaterials\":\"人教版\"}", GetGoodsDetailBean.DataBean.class)));
        // The online-course submit goes to editSoldOnlineCourse.
        Map<String, String> sent = submit(screen, R.id.submitBtn, "editSoldOnlineCourse");
        assertEquals("20", sent.get("price1mon"));
        assertEquals("4095", sent.get("teachingAccessAuth"));
        Map<String, String> intro = run.sent(SELL + "addGoodsDetails");
        // Because the detail said goodsDetailsAdded "0", the returned introduction goes to
        // addGoodsDetails with goodsSource "1"; with "1" stored, the introduction test edits it
        // through editGoodsDetails instead.
        assertEquals("g1/1/人教版", intro.get("serviceAID") + "/" + intro.get("goodsSource") + "/" + intro.get("teachingMaterials"));
    }

    @Test
    public void aFineTalkCourseGetsANewCoverAndTitle() throws Exception {
        run.reply(SELL + "getServiceDetails", "{\"result\":0,\"data\":{\"serviceDetails\":{" + DETAIL + ",\"price\":\"9\","
                + "\"courseImage\":\"http://127.0.0.1/old.png\",\"freeForVipArea\":\"1\"}}}")
                .reply(SELL + "getServiceContent", "{\"result\":0,\"data\":{\"serviceContent\":[{\"goodsId\":\"7\","
                + "\"contentSource\":\"2\",\"title\":\"第一讲\"}]}}")
                .reply(SELL + "editSoldCourseFineTalk", "{\"result\":0,\"info\":\"修改成功\"}");
        // Photo access is allowed before the camera pick below is started.
        PickImageOperationTest.allowPhotos();
        EditFineTalkActivity screen = open(EditFineTalkActivity.class, R.id.et_productTitle);
        // The lesson list is loaded before the cover is changed.
        run.sent(SELL + "getServiceContent");
        // a cover photo is sent, and the next pick starts with none held
        run.reply(SELL + "uploadCourseImage", "{\"result\":0,\"data\":[\"http://127.0.0.1/photo.png\"]}");
        // Changing the cover opens a popup menu whose entries are touched by their text.
        screen.findViewById(R.id.iv_changeCoverImg).performClick();
        AppRun.idle(100);
        AppRun.touch(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "拍照");
        // The two answers hand the screen the results for the camera pick, after which the photo
        // is uploaded.
        PersonInformationActivityTest.answer(screen, 10002);
        PersonInformationActivityTest.answer(screen, 10003);
        assertTrue(run.sent(SELL + "uploadCourseImage") != null);
        screen.findViewById(R.id.iv_changeCoverImg).performClick();
        AppRun.idle(100);
        AppRun.touch(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "从相册选择");
        // The album pick's intent carries currentImageCount, read as -1 if the extra were missing.
        assertEquals(0, shadowOf(screen).getNextStartedActivityForResult().intent.getIntExtra("currentImageCount", -1));
        // what the cover template screen returns
        screen.onActivityResult(1010, Activity.RESULT_OK, new Intent().putExtra("coverurl", "http://127.0.0.1/new.png"));
        Map<String, String> sent = submit(screen, R.id.btn_submit, "editSoldCourseFineTalk");
        assertEquals("http://127.0.0.1/new.png", sent.get("courseImage"));
        // The lesson is sent as JSON: goodsId "7" becomes numeric id 7, contentSource "2" becomes
        // source 2, and its list position gives orderIdent 0.
        assertEquals("[{\"id\":7,\"orderIdent\":0,\"title\":\"第一讲\",\"source\":2}]", sent.get("content"));
    }

    @Test
    public void examPapersAreEditedWithTheirFiles() throws Exception {
        run.reply(SELL + "getServiceDetails", "{\"result\":0,\"data\":{\"serviceDetails\":{" + DETAIL + ",\"price\":\"9\","
                + "\"examImage\":\"http://127.0.0.1/e.png\"}}}")
                .reply(SELL + "getServiceContent", "{\"result\":0,\"data\":{\"serviceContent\":[{\"resourceAID\":\"9\","
                + "\"title\":\"期中卷\",\"extension\":\"doc\"}]}}")
                .reply(SELL + "editExamService", "{\"result\":0,\"info\":\"修改成功\"}");
        // The exam screen's title field is passed as a raw id.
        EditExamActivity screen = open(EditExamActivity.class, 2131296486);
        run.sent(SELL + "getServiceContent");
        AppRun.idle(200);
        // With the price emptied the publish is refused on the screen with "推荐价格不能为空".
        AppRun.type(screen, R.id.price, "");
        screen.findViewById(R.id.tv_publish).performClick();
        assertTrue(AppRun.texts(screen).contains("推荐价格不能为空"));
        AppRun.type(screen, R.id.price, "12");
        Map<String, String> sent = submit(screen, R.id.tv_publish, "editExamService");
        // The file is sent as JSON with resourceAID "9" as the number 9 and order 0 from its
        // position.
        assertEquals("[{\"resourceAID\":9,\"title\":\"期中卷\",\"order\":0}]", sent.get("content"));
        assertEquals("12", sent.get("price"));
        // The exam image from the detail is sent back unchanged.
        assertEquals("http://127.0.0.1/e.png", sent.get("examImage"));
    }

    @Test
    public void theStoredIntroductionIsEditedFromTheEditScreen() throws Exception {
        // goodsDetailsAdded "1" makes the introduction screen load the stored introduction instead
        // of starting empty.
        run.reply(SELL + "getServiceDetails", "{\"result\":0,\"data\":{\"serviceDetails\":{"
                + DETAIL.replace("\"goodsDetailsAdded\":\"0\"", "\"goodsDetailsAdded\":\"1\"") + "}}}")
                .reply(SELL + "getGoodsDetails", "{\"result\":0,\"data\":{\"detailAID\":\"d7\",\"scopeOfArea\":\"全国\","
                + "\"details\":\"复习课\",\"scopeOfGrade\":\"初一\",\"teachingMaterials\":\"人教版\"}}")
                .reply(SELL + "editGoodsDetails", "{\"result\":0}");
        EditExamActivity exam = open(EditExamActivity.class, 2131296486);
        exam.findViewById(R.id.tv_product_intro).performClick();
        // The introduction screen is started from the intent the exam screen queued.
        EditProductIntroductionActivity screen = AppRun.start(EditProductIntroductionActivity.class, shadowOf(exam).getNextStartedActivity());
        // Exam products ask for their introduction with goodsSource "3"; the online course sends
        // "1".
        assertEquals("3", run.sent(SELL + "getGoodsDetails").get("goodsSource"));
        AppRun.idle(300);
        assertEquals("人教版", ((TextView) screen.findViewById(R.id.et_teaching_materials)).getText().toString());
        AppRun.type(screen, R.id.et_teaching_materials, "北师大版");
        screen.findViewById(R.id.complete_btn).performClick();
        Map<String, String> sent = run.sent(SELL + "editGoodsDetails");
        // The edit names the stored introduction by the detailAID d7 from its reply.
        assertEquals("d7", sent.get("detailAID"));
        assertEquals("北师大版", sent.get("teachingMaterials"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theExamFilesAreReorderedTrimmedAndOpenedBeforeTheEditIsSent() throws Exception {
        // Two files; only the second has a fileUri, so it is the one that can be opened.
        run.reply(SELL + "getServiceDetails", "{\"result\":0,\"data\":{\"serviceDetails\":{" + DETAIL + ",\"price\":\"9\"}}}")
                .reply(SELL + "getServiceContent", "{\"result\":0,\"data\":{\"serviceContent\":[{\"resourceAID\":\"8\",\"title\":\"期中卷\"},"
                + "{\"resourceAID\":\"9\",\"title\":\"期末卷\",\"fileUri\":\"docs/end.doc\"}]}}")
                .reply(SELL + "editExamService", "{\"result\":0}");
        EditExamActivity exam = open(EditExamActivity.class, 2131296486);
        run.sent(SELL + "getServiceContent");
        AppRun.idle(200);
        exam.findViewById(R.id.layout_selected_file).performClick();
        // The file list screen is started from the intent the exam screen queued.
        SelectedExamFileActivity files = AppRun.start(SelectedExamFileActivity.class, shadowOf(exam).getNextStartedActivity());
        ListView list = files.findViewById(R.id.lv_doc);
        assertTrue(AppRun.seen(list) && AppRun.seen(list.getChildAt(0).findViewById(R.id.delete)));
        // getView without a convertView builds a row from the current data; moving the first file
        // down gives the order 期末卷, 期中卷.
        list.getAdapter().getView(0, null, list).findViewById(R.id.move_down).performClick();
        // Index 1 is now 期中卷, so the delete removes it and leaves 期末卷 alone.
        list.getAdapter().getView(1, null, list).findViewById(R.id.delete).performClick();
        // Clicking the one remaining file asks the storage server for the address of docs/end.doc.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("docs/end.doc", run.sent("storageSchedule/AppStorageServer/getResourceUrl").get("resourceUri"));
        // back on the edit screen
        exam.onActivityResult(1002, Activity.RESULT_CANCELED, null);
        assertTrue(AppRun.texts(exam).contains("已选1个文件"));
        Map<String, String> sent = submit(exam, R.id.tv_publish, "editExamService");
        // Only 期末卷 is left, at order 0.
        assertEquals("[{\"resourceAID\":9,\"title\":\"期末卷\",\"order\":0}]", sent.get("content"));
    }
}

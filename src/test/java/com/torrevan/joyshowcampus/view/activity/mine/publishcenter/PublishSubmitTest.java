/*
 * Robolectric tests fill each tab of PublishCenterActivity and check the parameters its publish
 * requests carry. setUp registers the grade and tag replies, logs in, and stores a current role
 * plus one teacher class before it starts the activity and checks that the grade list was
 * requested. The helper fill gives a form its cover, grade, subject, title and price. The helper
 * confirm taps publish, accepts the dialog, waits for the success text and returns what was sent,
 * and publishFirstCourse chains both for the online course. Tests clear the static
 * selectedVideoFiles and examDocuments lists before adding to them, since those lists outlive a
 * single activity.
 */
package com.torrevan.joyshowcampus.view.activity.mine.publishcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.mine.filemanager.material.DocListAndSpaceUsageBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.finetalk.SelectedVideoFileBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.introduce.GetGoodsDetailBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.UserRoleBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.view.fragment.mine.publishcenter.BasePublishFragment;
import com.torrevan.joyshowcampus.view.fragment.mine.publishcenter.exam.PublishExamsFragment;
import com.torrevan.joyshowcampus.view.fragment.mine.publishcenter.finetalk.PublishFineTalkFragment;
import com.torrevan.joyshowcampus.view.fragment.mine.publishcenter.onlinecourse.PublishOnlineCourseFragment;
import com.torrevan.joyshowcampus.view.widget.selectprovincecity.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * Publishing a product from the filled forms: an online course (with its introduction), a
 * fine-talk course (free for the VIPs of a chosen school), exam papers.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishSubmitTest {
    /**
     * Common prefix of the course-selling request paths.
     */
    private static final String SELL = "AppV2/AppCourseSellManage/";
    private AppRun run;
    private PublishCenterActivity center;

    @Before
    public void setUp() throws Exception {
        // The grade list holds one grade, 初一 under key 1, and every grade's tags hold only 数学.
        run = new AppRun().reply(SELL + "getGradeList", "{\"result\":0,\"data\":{\"1\":\"初一\"}}")
                .reply(SELL + "getTagByGrade", "{\"result\":0,\"data\":{\"tags\":[\"数学\"]}}");
        AppRun.login("13800000004");
        // The roles are stored before the activity starts, so the forms find them when they open.
        UserInfoCache.setCurRoleInfo(new Gson().fromJson("{\"userGUID\":\"t1\",\"schoolId\":\"s1\"}", CurRoleInfoBean.class));
        // One class c1 with course 代数; its serviceAIDs entry is 0, the state in which the later
        // test shows a class's course still being offered.
        UserInfoCache.setUserRoleInfo(new Gson().fromJson("{\"teacher\":[{\"classGUID\":\"c1\",\"className\":\"一班\","
                + "\"schoolName\":\"一中\",\"courseNames\":[\"代数\"],\"subjectNames\":[\"数学\"],\"serviceAIDs\":[\"0\"]}]}",
                UserRoleBean.DataBean.class));
        center = AppRun.start(PublishCenterActivity.class, new Intent());
        // A grade popup can only list grades after this request has been made.
        run.sent(SELL + "getGradeList");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * Root of the latest popup window; fill reaches the grade items through child indexes under
     * it.
     */
    private static ViewGroup popup() {
        return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Gives the form the cover a template returns, ticks the grade 初一, takes the subject 数学, types title and price. */
    private void fill(BasePublishFragment form, int gradeRow, int subjectRow, int title, int price) {
        // Delivered straight to the fragment with request code 1010 and a coverurl, the result the
        // template screen gives.
        form.onActivityResult(1010, Activity.RESULT_OK, new Intent().putExtra("coverurl", "http://127.0.0.1/c.png"));
        center.findViewById(gradeRow).performClick();
        ViewGroup grades = popup();
        ((ViewGroup) ((ViewGroup) grades.getChildAt(1)).getChildAt(0)).getChildAt(0).performClick();
        grades.getChildAt(2).performClick();
        assertEquals("1", run.sent(SELL + "getTagByGrade").get("grade"));
        // Confirming the subject wheel without moving it takes the first tag, 数学.
        center.findViewById(subjectRow).performClick();
        popup().findViewById(R.id.rl_confirm).performClick();
        AppRun.type(center, title, "期末复习");
        AppRun.type(center, price, "30");
    }

    /** Confirms the publish dialog and returns what the stand-in got at path. */
    private Map<String, String> confirm(int button, String path) {
        center.findViewById(button).performClick();
        // The publish dialog must be accepted before any request goes out.
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        Map<String, String> sent = run.sent(SELL + path);
        assertTrue(AppRun.until(() -> AppRun.texts(center).contains("发布成功")));
        // After a successful publish the pager shows page 1.
        assertEquals(1, center.viewPager.getCurrentItem());
        return sent;
    }

    /** Fills the online course form for the first course offered, for everyone, and publishes it. */
    private Map<String, String> publishFirstCourse(PublishOnlineCourseFragment form) {
        // Confirming the course wheel without moving it takes the first course offered.
        center.findViewById(R.id.course_selector).performClick();
        popup().findViewById(R.id.rl_confirm).performClick();
        // what the two date pickers write
        ((TextView) center.findViewById(R.id.tv_course_start_time)).setText("2027-01-01");
        ((TextView) center.findViewById(R.id.tv_course_end_time)).setText("2027-03-01");
        fill(form, R.id.course_subject_range, R.id.course_teaching_grade, R.id.course_title_edit, R.id.course_your_price_edit);
        // The first publish stops because no audience has been chosen yet.
        center.findViewById(R.id.btn_publish).performClick();
        assertTrue(AppRun.texts(center).contains("请选择开放对象"));
        center.findViewById(R.id.publish_audience).performClick();
        ViewGroup audience = popup();
        // The last item of the audience popup opens both the live stream and the recording to
        // everyone, as the summary text shows.
        audience.getChildAt(audience.getChildCount() - 1).performClick();
        assertTrue(AppRun.texts(center).contains("直播【所有人】;录像【所有人】"));
        return confirm(R.id.btn_publish, "sellOnlineCourse");
    }

    @Test
    public void anOnlineCourseIsPublished() throws Exception {
        // The publish reply's serviceAID, p1, is what the introduction request has to carry.
        run.reply(SELL + "sellOnlineCourse", "{\"result\":0,\"data\":{\"serviceAID\":\"p1\"}}")
                .reply(SELL + "addGoodsDetails", "{\"result\":0}");
        PublishOnlineCourseFragment form = center.findFragmentByClass(PublishOnlineCourseFragment.class);
        // what the product introduction screen returns
        form.onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("detail",
                new Gson().fromJson("{\"teachingMaterials\":\"人教版\",\"details\":\"复习\"}", GetGoodsDetailBean.DataBean.class)));
        Map<String, String> sent = publishFirstCourse(form);
        // classGUID and courseName come from the teacher role, serviceTag from the subject, and
        // price1mon from the typed price.
        assertEquals("c1", sent.get("classGUID"));
        assertEquals("代数", sent.get("courseName"));
        assertEquals("数学", sent.get("serviceTag"));
        assertEquals("30", sent.get("price1mon"));
        assertEquals("2027-03-01", sent.get("serviceEndDay"));
        Map<String, String> intro = run.sent(SELL + "addGoodsDetails");
        // The introduction is sent after publishing, with the returned id p1, goodsSource 1 and
        // the chosen teaching material.
        assertEquals("p1/1/人教版", intro.get("serviceAID") + "/" + intro.get("goodsSource") + "/" + intro.get("teachingMaterials"));
    }

    @Test
    public void aCourseOfferedAfterTheRolesChangedIsSentWithItsOwnClass() throws Exception {
        run.reply(SELL + "sellOnlineCourse", "{\"result\":0,\"data\":{\"serviceAID\":\"p5\"}}");
        // meanwhile the first class's course was sold and a second class came; the tab reads the roles again
        UserInfoCache.setUserRoleInfo(new Gson().fromJson("{\"teacher\":[{\"classGUID\":\"c1\",\"className\":\"一班\","
                + "\"schoolName\":\"一中\",\"courseNames\":[\"代数\"],\"subjectNames\":[\"数学\"],\"serviceAIDs\":[\"p1\"]},"
                + "{\"classGUID\":\"c2\",\"className\":\"二班\",\"schoolName\":\"一中\",\"courseNames\":[\"几何\"],"
                + "\"subjectNames\":[\"数学\"],\"serviceAIDs\":[\"0\"]}]}", UserRoleBean.DataBean.class));
        // Switching back to the online tab makes it read the roles again, so the first course
        // offered becomes c2's 几何.
        center.findViewById(R.id.rb_commonquestion).performClick();
        Map<String, String> sent = publishFirstCourse(center.findFragmentByClass(PublishOnlineCourseFragment.class));
        assertEquals("c2 几何", sent.get("classGUID") + " " + sent.get("courseName"));
    }

    @Test
    public void aFineTalkCourseIsPublishedWithItsVideos() throws Exception {
        run.reply(SELL + "sellCourseFindTalk", "{\"result\":0,\"data\":{\"serviceAID\":\"p2\"}}");
        center.findViewById(R.id.rb_mysubscribe).performClick();
        PublishFineTalkFragment form = center.findFragmentByClass(PublishFineTalkFragment.class);
        SelectedVideoFileBean video = new SelectedVideoFileBean();
        video.fileAID = "7";
        // The title holds quotes so the test can check that they are escaped in the sent JSON.
        video.title = "第一讲\"导入\"";
        PublishFineTalkFragment.selectedVideoFiles.clear();
        PublishFineTalkFragment.selectedVideoFiles.add(video);
        // what the video chooser leaves
        form.onActivityResult(1001, Activity.RESULT_OK, new Intent());
        assertTrue(AppRun.texts(center).contains("已选视频1个"));
        fill(form, R.id.view_choose_product_subject, R.id.view_choose_product_grade, R.id.et_add_fine_talk_title, R.id.edit_price);
        Map<String, String> sent = confirm(R.id.btn_publish_fine_talk, "sellCourseFindTalk");
        // The fileAID 7 is sent as the number id 7, with orderIdent 0 for the first video, escaped
        // quotes and source 2.
        assertEquals("[{\"id\":7,\"orderIdent\":0,\"title\":\"第一讲\\\"导入\\\"\",\"source\":2}]", sent.get("content"));
        assertEquals("数学", sent.get("tag"));
        // When the free-for-VIP row is left alone, freeForVipArea is sent as 1.
        assertEquals("1", sent.get("freeForVipArea"));
        // Publishing empties the static video list.
        assertEquals(0, PublishFineTalkFragment.selectedVideoFiles.size());
    }

    @Test
    public void aFineTalkCourseIsFreeForTheVipsOfOneSchoolOfTheChosenArea() throws Exception {
        run.reply(SELL + "sellCourseFindTalk", "{\"result\":0,\"data\":{\"serviceAID\":\"p4\"}}")
                .reply("AppV2/AppGlobal/getSchool", "{\"result\":0,\"data\":[{\"schoolGUID\":\"sc1\",\"schoolName\":\"实验中学\"}]}");
        center.findViewById(R.id.rb_mysubscribe).performClick();
        PublishFineTalkFragment form = center.findFragmentByClass(PublishFineTalkFragment.class);
        PublishFineTalkFragment.selectedVideoFiles.clear();
        PublishFineTalkFragment.selectedVideoFiles.add(new SelectedVideoFileBean());
        fill(form, R.id.view_choose_product_subject, R.id.view_choose_product_grade, R.id.et_add_fine_talk_title, R.id.edit_price);
        center.findViewById(R.id.view_product_free_for_vip).performClick();
        center.findViewById(R.id.view_choose_product_superiors).performClick();
        ((WheelView) popup().findViewById(R.id.province)).setCurrentItem(3);
        popup().findViewById(R.id.ok_rl).performClick();
        center.findViewById(R.id.view_choose_product_school).performClick();
        assertEquals("广东省", run.sent("AppV2/AppGlobal/getSchool").get("province"));
        // The school popup opens only after the getSchool reply, so the test waits for it.
        assertTrue(AppRun.until(() -> popup().findViewById(R.id.wheel_picker_view) != null));
        ((com.torrevan.joyshowcampus.view.widget.WheelView) popup().findViewById(R.id.wheel_picker_view)).setSeletion(1);
        popup().findViewById(R.id.rl_confirm).performClick();
        assertEquals("sc1", confirm(R.id.btn_publish_fine_talk, "sellCourseFindTalk").get("freeForVipArea"));
    }

    @Test
    public void examPapersArePublishedAfterTheFilesAreChosen() throws Exception {
        run.reply(SELL + "sellExamService", "{\"result\":0,\"data\":{\"serviceAID\":\"p3\"}}");
        center.findViewById(R.id.rb_mypublish).performClick();
        PublishExamsFragment form = center.findFragmentByClass(PublishExamsFragment.class);
        fill(form, R.id.layout_course_subject, R.id.layout_course_grade, R.id.edit_exams_title, R.id.edit_exams_price);
        // Submitting with no files stops at the file count check.
        center.findViewById(R.id.btn_submit_product).performClick();
        assertTrue(AppRun.texts(center).contains("文件个数不能为0"));
        DocListAndSpaceUsageBean.DataBean.DocumentsBean paper = new Gson().fromJson("{\"fileAID\":\"9\",\"title\":\"期中卷\"}",
                DocListAndSpaceUsageBean.DataBean.DocumentsBean.class);
        PublishExamsFragment.examDocuments.clear();
        PublishExamsFragment.examDocuments.add(paper);
        // Request code 1001 makes the form pick up the static list of papers.
        form.onActivityResult(1001, Activity.RESULT_OK, new Intent());
        Map<String, String> sent = confirm(R.id.btn_submit_product, "sellExamService");
        // The paper's fileAID 9 becomes the number resourceAID 9, with order 0 for the first
        // paper.
        assertEquals("[{\"resourceAID\":9,\"title\":\"期中卷\",\"order\":0}]", sent.get("content"));
        // The cover URL given by fill is sent as examImage.
        assertEquals("http://127.0.0.1/c.png", sent.get("examImage"));
        // Publishing empties the static paper list.
        assertEquals(0, PublishExamsFragment.examDocuments.size());
    }
}

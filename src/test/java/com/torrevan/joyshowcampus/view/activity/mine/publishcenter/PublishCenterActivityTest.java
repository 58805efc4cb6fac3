/*
 * Drives the publish center and the screens it opens for sold goods against canned replies,
 * checking what each action sends and what the screens show afterwards. setUp answers the grade
 * list and the teacher's resume for every test. openPublished moves the pager to the published
 * tab, which loads getSoldGoods, and goods returns the list inside it; openSold goes on from an
 * online-course row to EditSaledCourceActivity and the summary it fetches. Rows are built through
 * the adapter past the header views, and dialogs are confirmed with AppRun.click.
 */
package com.torrevan.joyshowcampus.view.activity.mine.publishcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.exam.EditExamActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.ExamCourseDetailsActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.event.EventVideoCourseDetailsActivity;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The publish center: the forms load grades and the teacher's resume; the published goods list;
 * a sold course's summary, cover, homework and materials.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishCenterActivityTest {
    /**
     * Common path prefix of the sell-management requests.
     */
    private static final String SELL = "AppV2/AppCourseSellManage/";
    /**
     * Created fresh in setUp and stopped in tearDown, so every test works on its own harness.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // A resume reply with a resumeAID makes the forms report "个人介绍已修改".
        run = new AppRun().reply(SELL + "getGradeList", "{\"result\":0,\"data\":{\"1\":\"一年级\",\"2\":\"二年级\"}}")
                .reply(SELL + "getPersonResume", "{\"result\":0,\"data\":{\"resume\":{\"resumeAID\":\"r1\"}}}");
        AppRun.login("13800000004");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theFormsLoadGradesAndTheResume() {
        PublishCenterActivity center = AppRun.start(PublishCenterActivity.class, new Intent());
        run.sent(SELL + "getGradeList");
        // The resume is asked for by teacherGUID.
        assertTrue(run.sent(SELL + "getPersonResume").containsKey("teacherGUID"));
        AppRun.idle(300);
        assertTrue(AppRun.texts(center).contains("个人介绍已修改"));
    }

    /** Opens the "已发布" tab once its list arrived. */
    private PublishCenterActivity openPublished() {
        PublishCenterActivity center = AppRun.start(PublishCenterActivity.class, new Intent());
        // Page 1 of the pager is the published tab; moving to it is what sends getSoldGoods.
        center.viewPager.setCurrentItem(1);
        run.sent(SELL + "getSoldGoods");
        // The pause lets the goods reply fill the list before callers read rows.
        AppRun.idle(300);
        return center;
    }

    private static ListView goods(PublishCenterActivity center) {
        return ((PullToRefreshListView) center.findViewById(R.id.lv_publised_product)).getRefreshableView();
    }

    @Test
    public void publishedGoodsAreListedAndOpen() throws Exception {
        // An exam product g1 and a fine-talk course g6 already attended in the contest.
        run.reply(SELL + "getSoldGoods", "{\"result\":0,\"data\":{\"goods\":[{\"title\":\"期末真题\",\"goodsType\":\"真题\","
                + "\"serviceAID\":\"g1\",\"publishStatus\":\"1\",\"price\":\"9\",\"boughtCount\":\"0\",\"examCount\":\"2\"},"
                + "{\"title\":\"函数精讲\",\"goodsType\":\"课堂精讲\",\"serviceAID\":\"g6\",\"attended\":\"1\",\"publishStatus\":\"1\","
                + "\"price\":\"9\",\"boughtCount\":\"0\"}]}}");
        PublishCenterActivity center = openPublished();
        assertTrue(AppRun.texts(center).contains("期末真题"));
        ListView list = goods(center);
        int row = list.getHeaderViewsCount();
        // Position and id are adapter positions that include the header views, as performItemClick
        // expects.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        // An exam row opens ExamCourseDetailsActivity.
        assertEquals(ExamCourseDetailsActivity.class.getName(), AppRun.next());
        // a fine-talk course in the contest opens the contest's detail screen
        list.performItemClick(list.getAdapter().getView(row + 1, null, list), row + 1, list.getAdapter().getItemId(row + 1));
        Intent detail = AppRun.nextIntent();
        assertEquals(EventVideoCourseDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The contest course opens with its serviceAID and courseType "2".
        assertEquals("g6 2", detail.getStringExtra("serviceAID") + " " + detail.getStringExtra("courseType"));
    }

    @Test
    public void aPublishedExamIsEditedOrDeleted() throws Exception {
        run.reply(SELL + "getSoldGoods", "{\"result\":0,\"data\":{\"goods\":[{\"title\":\"期末真题\",\"goodsType\":\"真题\","
                + "\"serviceAID\":\"g1\",\"publishStatus\":\"1\",\"price\":\"9\",\"boughtCount\":\"0\"}]}}")
                .reply(SELL + "deleteExamService", "{\"result\":0}");
        PublishCenterActivity center = openPublished();
        ListView list = goods(center);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // An exam row offers "删除" on its right button.
        assertEquals("删除", ((TextView) row.findViewById(R.id.good_right_button_tv)).getText().toString());
        row.findViewById(R.id.good_left_button_tv).performClick();
        // The left button of an exam row opens EditExamActivity.
        assertEquals(EditExamActivity.class.getName(), AppRun.next());
        row.findViewById(R.id.good_right_button_tv).performClick();
        // Deleting asks for confirmation; the positive button sends the request.
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("g1", run.sent(SELL + "deleteExamService").get("serviceAID"));
        assertTrue(AppRun.texts(center).contains("删除成功"));
        // The deleted product is gone from the list right after the success message.
        assertFalse(AppRun.texts(center).contains("期末真题"));
    }

    @Test
    public void anOnlineCourseIsDeletedByItsClassButNotOnceBought() throws Exception {
        // g4 is an online course nobody bought, with class c1 and course "代数"; g5 was bought
        // twice.
        run.reply(SELL + "getSoldGoods", "{\"result\":0,\"data\":{\"goods\":[{\"title\":\"初二数学\",\"goodsType\":\"在线课堂\","
                + "\"serviceAID\":\"g4\",\"classGUID\":\"c1\",\"courseName\":\"代数\",\"publishStatus\":\"1\",\"price\":\"9\","
                + "\"boughtCount\":\"0\"},{\"title\":\"函数精讲\",\"goodsType\":\"课堂精讲\",\"serviceAID\":\"g5\","
                + "\"publishStatus\":\"1\",\"price\":\"9\",\"boughtCount\":\"2\"}]}}")
                .reply(SELL + "deleteSoldOnlineCourse", "{\"result\":0}");
        PublishCenterActivity center = openPublished();
        ListView list = goods(center);
        int first = list.getHeaderViewsCount();
        // A product with boughtCount "2" keeps its delete button disabled.
        assertFalse(list.getAdapter().getView(first + 1, null, list).findViewById(R.id.good_right_button_tv).isEnabled());
        list.getAdapter().getView(first, null, list).findViewById(R.id.good_right_button_tv).performClick();
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        Map<String, String> sent = run.sent(SELL + "deleteSoldOnlineCourse");
        // An online course is deleted by its class and course name rather than by serviceAID.
        assertEquals("c1 代数", sent.get("classGUID") + " " + sent.get("courseName"));
        // The row leaves the list only after the reply, so the check waits.
        assertTrue(AppRun.until(() -> !AppRun.texts(center).contains("初二数学")));
    }

    /** Opens the summary of the sold online course g2 from its row's "编辑" button. */
    private EditSaledCourceActivity openSold() throws Exception {
        // The list says homeworkCount "1" but the partial detail says "3"; the summary shows 3, so
        // its counts come from the partial detail.
        run.reply(SELL + "getSoldGoods", "{\"result\":0,\"data\":{\"goods\":[{\"title\":\"初二数学\",\"goodsType\":\"在线课堂\","
                + "\"serviceAID\":\"g2\",\"publishStatus\":\"1\",\"price\":\"9\",\"boughtCount\":\"1\",\"homeworkCount\":\"1\"}]}}")
                .reply(SELL + "getServiceDetailPartially", "{\"result\":0,\"data\":{\"homeworkCount\":\"3\",\"teachingResourceCount\":\"4\"}}");
        PublishCenterActivity center = openPublished();
        ListView list = goods(center);
        // The left button of an online-course row opens the summary screen.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.good_left_button_tv).performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EditSaledCourceActivity screen = AppRun.start(EditSaledCourceActivity.class, edit);
        assertEquals("g2", run.sent(SELL + "getServiceDetailPartially").get("serviceAID"));
        return screen;
    }

    @Test
    public void aSoldOnlineCourseShowsItsSummaryAndHomework() throws Exception {
        EditSaledCourceActivity screen = openSold();
        // The count text ends with a space.
        assertTrue(AppRun.texts(screen).contains("已发布 3个 "));
        screen.findViewById(R.id.ll_editsaled_homework).performClick();
        assertEquals(PublishedCourseHomeWorkActivity.class.getName(), AppRun.next());
    }

    @Test
    public void aSoldCourseGetsANewCoverAndTheUploadedImageListIsSettled() throws Exception {
        // Both replies are needed: the cover change and the settling of the uploaded image list.
        run.reply(SELL + "changeServicePicture", "{\"result\":0}").reply(SELL + "deleteCourseImage", "{\"result\":0}");
        EditSaledCourceActivity screen = openSold();
        // what the cover template screen returns
        screen.onActivityResult(1010, Activity.RESULT_OK, new Intent().putExtra("coverurl", "http://127.0.0.1/n.png"));
        Map<String, String> sent = run.sent(SELL + "changeServicePicture");
        // The new cover is sent with the course's serviceAID g2.
        assertEquals("g2 http://127.0.0.1/n.png", sent.get("serviceAID") + " " + sent.get("courseImage"));
        // The image list is sent as a JSON array string holding the new cover's address.
        assertEquals("[\"http://127.0.0.1/n.png\"]", run.sent(SELL + "deleteCourseImage").get("imageList"));
    }

    @Test
    public void aRefusedSummaryShowsTheServersReasonNotACoverFailure() throws Exception {
        // The partial detail is refused with result 1 and a reason.
        run.reply(SELL + "getServiceDetailPartially", "{\"result\":1,\"info\":\"课程已下架\"}");
        // Started directly with serviceAID g2 and serviceType "1" instead of through the list.
        EditSaledCourceActivity screen = AppRun.start(EditSaledCourceActivity.class,
                new Intent().putExtra("serviceAID", "g2").putExtra("serviceType", "1"));
        run.sent(SELL + "getServiceDetailPartially");
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("课程已下架")));
        // Only the server's reason is shown; the cover failure text does not appear.
        assertFalse(AppRun.texts(screen).contains("更换图片失败"));
    }

    @Test
    public void aFineTalkCourseJoinsAndLeavesTheContest() throws Exception {
        // A fine-talk course with gameIsInActive "1" and attended "0", so its row offers "赛课".
        run.reply(SELL + "getSoldGoods", "{\"result\":0,\"data\":{\"goods\":[{\"title\":\"函数精讲\",\"goodsType\":\"课堂精讲\","
                + "\"serviceAID\":\"g3\",\"teacherGUID\":\"t1\",\"publishStatus\":\"1\",\"price\":\"9\",\"boughtCount\":\"0\","
                + "\"gameIsInActive\":\"1\",\"attended\":\"0\"}]}}")
                .reply("AppV2/AppCourseShowGame/courseShowGameAttend", "{\"result\":0,\"info\":\"参赛成功\"}")
                .reply("AppV2/AppCourseShowGame/courseShowGameCancel", "{\"result\":0,\"info\":\"已取消\"}");
        PublishCenterActivity center = openPublished();
        // Buttons are touched by their text anywhere in the window.
        View shown = center.getWindow().getDecorView();
        AppRun.touch(shown, "赛课");
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        // Joining sends the course's serviceAID g3.
        assertEquals("g3", run.sent("AppV2/AppCourseShowGame/courseShowGameAttend").get("serviceAID"));
        // After joining, the same row offers "取消赛课".
        AppRun.touch(shown, "取消赛课");
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        // Leaving the contest is sent with the teacherGUID t1 from the goods reply.
        assertEquals("t1", run.sent("AppV2/AppCourseShowGame/courseShowGameCancel").get("teacherGUID"));
        AppRun.touch(shown, "赛课");
        // After leaving, "赛课" is offered again and asks for confirmation with "你确定要参加".
        assertTrue(AppRun.texts(center).contains("你确定要参加"));
    }

    @Test
    public void aMaterialOfASoldCourseIsListedAndDeleted() throws Exception {
        // The current role is replaced with roleType "2" before the materials screen is opened.
        UserInfoCache.setCurRoleInfo(new Gson().fromJson("{\"roleType\":\"2\"}", CurRoleInfoBean.class));
        run.reply("AppV2/AppTeachingResource/teachingResourceGet", "{\"result\":0,\"data\":[{\"documentAID\":\"m1\","
                + "\"title\":\"第一章讲义\",\"extension\":\"pdf\",\"createTime\":\"2020-03-02\"}]}")
                .reply("AppV2/AppTeachingResource/teachingResourceDelete", "{\"result\":0}");
        EditSaledCourceActivity sold = openSold();
        sold.findViewById(R.id.ll_editsaled_teachingmaterial).performClick();
        // The materials screen is started from the intent the summary screen queued.
        PublishedCourseTeachingMaterialActivity screen = AppRun.start(PublishedCourseTeachingMaterialActivity.class,
                shadowOf(sold).getNextStartedActivity());
        // Materials are asked for by the sold course's serviceAID g2.
        assertEquals("g2", run.sent("AppV2/AppTeachingResource/teachingResourceGet").get("serviceAID"));
        AppRun.idle(300);
        assertTrue(AppRun.texts(screen).contains("第一章讲义"));
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lv_teaching_material)).getRefreshableView();
        // The delete button of the first material row, past the header views.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.delete).performClick();
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        // The delete sends its content as JSON that names documentAID m1.
        assertTrue(run.sent("AppV2/AppTeachingResource/teachingResourceDelete").get("content").contains("\"documentAID\":\"m1\""));
        assertTrue(AppRun.texts(screen).contains("删除成功"));
    }
}

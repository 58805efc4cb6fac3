/*
 * Checks the reward detail screen, which picks its request and title from the mFrom extra. setUp
 * makes t1 the teacher of class c1 with two courses. Each test registers the reply for its kind
 * before open() starts the screen, so the load on start gets it. firstRow builds the list's first
 * row from its adapter to read single fields.
 */
package com.torrevan.joyshowcampus.view.activity.mine.myincome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.user.roleinfo.UserRoleBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The reward details by kind: class-member rewards with their sums, live-course rewards of every
 * class course newest first (the filter: MineIncomeActivityTest), and a failed load.
 */
@RunWith(RobolectricTestRunner.class)
public class TCoursewareIncomeActivityTest {
    /**
     * Request path for class-member rewards.
     */
    private static final String MEMBER = "AppV2/AppMineTeacher/baseServiceDivideInRecordGet";
    /**
     * Request path for live-course rewards; the selector filter on it is checked in
     * MineIncomeActivityTest.
     */
    private static final String LIVE = "AppV2/AppMineTeacher/getSellingStatOfMyProductByClassGUIDAndUserType";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000035");
        MyClassFragmentTest.asRole("2", "1", "c1");
        // The GUID is set after asRole on the role it created, so the requests carry t1.
        UserInfoCache.getCurRoleInfo().setUserGUID("t1");
        UserInfoCache.setUserRoleInfo(new Gson().fromJson("{\"teacher\":[{\"classGUID\":\"c1\",\"className\":\"一班\","
                + "\"schoolName\":\"一中\",\"teacherGUID\":\"t1\",\"courseNames\":[\"数学\",\"物理\"]}]}", UserRoleBean.DataBean.class));
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private static TCoursewareIncomeActivity open(String from) {
        return AppRun.start(TCoursewareIncomeActivity.class, new Intent().putExtra("mFrom", from));
    }

    /** The text of the view id in the first reward row. */
    private static String firstRow(TCoursewareIncomeActivity screen, int id) {
        ListView rows = screen.findViewById(R.id.class_member_list_view);
        // getView with no view to reuse builds a fresh row, so the fields can be read without
        // laying out the list.
        return ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(id)).getText().toString();
    }

    @Test
    public void classMemberRewardsShowSumsAndRows() throws Exception {
        run.reply(MEMBER, "{\"result\":0,\"data\":{\"todayFeeSum\":\"3\",\"allFeeSum\":\"30\",\"allowTransferAfter\":\"7\","
                + "\"orderDetails\":[{\"goodsType\":\"会员服务\",\"className\":\"一班\",\"schoolName\":\"一中\",\"realPrice\":\"30\","
                + "\"refundStatus\":\"0\",\"isDuringInterval\":\"0\",\"serviceDuration\":\"6\",\"orderAID\":\"o9\"}]}}");
        TCoursewareIncomeActivity screen = open("classMember");
        Map<String, String> sent = run.sent(MEMBER);
        // Teacher t1, first page with orderAID 0, 20 rows per page.
        assertEquals("t1|0|20", sent.get("teacherGUID") + "|" + sent.get("orderAID") + "|" + sent.get("pageSize"));
        AppRun.until(() -> AppRun.texts(screen).contains("30元"));
        String texts = AppRun.texts(screen);
        assertTrue(texts, texts.contains("班级会员奖励") && texts.contains("30元")
                && texts.contains("奖励明细(会员交易额7天后到账，7天内允许用户退款)"));
        // The row name joins class name and goods type, then the school after a dash.
        assertEquals("一班会员服务-一中", firstRow(screen, R.id.order_name));
        // refundStatus 0 with isDuringInterval 0 shows the reward as already paid out.
        assertEquals("已到账", firstRow(screen, R.id.user_realPrice));
    }

    @Test
    public void liveCourseRewardsAskForEveryClassCourseAndAreNewestFirst() throws Exception {
        run.reply(LIVE, "{\"result\":0,\"data\":{\"allFeeSum\":\"9\",\"orderDetails\":["
                + "{\"goodsType\":\"在线课堂\",\"className\":\"一班\",\"courseName\":\"数学\",\"createTime\":\"2026-12-01\",\"updateMicroTime\":\"1\"},"
                + "{\"goodsType\":\"在线课堂\",\"className\":\"一班\",\"courseName\":\"物理\",\"createTime\":\"2026-12-09\",\"updateMicroTime\":\"2\"}]}}");
        TCoursewareIncomeActivity screen = open("liveCourse");
        Map<String, String> sent = run.sent(LIVE);
        // With no filter every course of the class is asked for, with buyer type 3 and no deleted
        // roles.
        assertEquals("[c1]|[数学, 物理]|3|0", sent.get("classGUIDArray") + "|" + sent.get("courseNameArray") + "|"
                + sent.get("boughtUserType") + "|" + sent.get("includeDeletedRole"));
        ListView rows = screen.findViewById(R.id.class_member_list_view);
        assertTrue(AppRun.until(() -> rows.getAdapter().getCount() == 2));
        assertTrue(AppRun.texts(screen).contains("在线课堂奖励"));
        // The 物理 order has the later createTime and updateMicroTime, so it comes first; its name
        // joins class and course.
        assertEquals("一班物理", firstRow(screen, R.id.order_name));
    }

    @Test
    public void aFailedLoadOffersARetry() throws Exception {
        // An HTML error page instead of JSON counts as a failed load.
        run.reply("AppV2/AppMineTeacher/sellingStatOfExamQuestionService", "<html>502</html>");
        TCoursewareIncomeActivity screen = open("pastExam");
        run.sent("AppV2/AppMineTeacher/sellingStatOfExamQuestionService");
        AppRun.until(() -> AppRun.texts(screen).contains("加载失败，点击重试"));
        String texts = AppRun.texts(screen);
        // The pastExam kind keeps its title when the load fails and offers a retry.
        assertTrue(texts, texts.contains("真题奖励") && texts.contains("加载失败，点击重试"));
    }
}

/*
 * Checks a teacher's income screens. setUp registers the statistics and red-packet replies and
 * makes teacher t1 the current role with a WeChat account bound. The first test reads the sums and
 * follows the links out of the income screen. The second types amounts into the withdrawal form in
 * a set order, each check relying on the one before. The third opens the live-course rewards,
 * whose first load asks for buyer type 3, then refines them in the selector popup, where a request
 * goes out only once a valid choice is confirmed.
 */
package com.torrevan.joyshowcampus.view.activity.mine.myincome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.UserRoleBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.view.activity.mine.myincome.withdraw.BindAccountActivity;
import com.torrevan.joyshowcampus.view.activity.mine.myincome.withdraw.WithdrawActivity;
import com.torrevan.joyshowcampus.view.activity.mine.myincome.withdraw.WithdrawStatementActivity;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * My income: the teacher's statistics and red packets, the way to the reward details and to a
 * withdrawal, the withdrawal amount rules and the links to the statement and the account binding,
 * and the live-course rewards filtered by the buyers and classes picked in the selector.
 */
@RunWith(RobolectricTestRunner.class)
public class MineIncomeActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // extrableFeeSum is the sum shown and offered for withdrawal; the other fields feed the
        // sums per reward kind.
        run = new AppRun().reply("AppV2/AppMineTeacher/getCourseSellingAndRedPacketStatistics",
                "{\"result\":0,\"data\":{\"extrableFeeSum\":\"88.50\",\"baseServiceCacheAcc\":\"30\","
                        + "\"courseFeeSum\":\"40\",\"fineTalkFeeSum\":\"10\",\"examQuestionFeeSum\":\"8.5\",\"redPacketSum\":\"2\"}}")
                .reply("AppV2/AppUserBenefit/redPacketGetFrom", "{\"result\":0,\"data\":{\"todayDivideInSum\":\"1\","
                        + "\"redPacketDetails\":[{\"get_reason\":\"邀请好友\",\"realDivideInSum\":\"1\",\"createTime\":\"2026-12-01\"}]}}");
        AppRun.login("13800000030");
        CurRoleInfoBean role = new CurRoleInfoBean();
        role.setRoleType("2");
        role.setUserGUID("t1");
        UserInfoCache.setCurRoleInfo(role);
        // wechatBinded 1 marks a bound WeChat withdrawal account in the role info.
        UserInfoCache.setUserRoleInfo(new Gson().fromJson("{\"transferSetting\":{\"wechatBinded\":1}}",
                UserRoleBean.DataBean.class));
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theTeacherSeesIncomeAndOpensDetailsAndWithdrawal() {
        MineIncomeActivity screen = AppRun.start(MineIncomeActivity.class, new Intent());
        // Statistics are asked for by the current role's user GUID, t1.
        assertEquals("t1", run.sent("AppV2/AppMineTeacher/getCourseSellingAndRedPacketStatistics").get("teacherGUID"));
        // Red packets are asked for by the logged-in user's id, not by the role.
        assertEquals("u-1", run.sent("AppV2/AppUserBenefit/redPacketGetFrom").get("cloudUserGUID"));
        AppRun.until(() -> AppRun.texts(screen).contains("88.50元"));
        String texts = AppRun.texts(screen);
        // Sums are shown as received with a unit appended: 88.50 keeps two decimals and 8.5 keeps
        // one.
        assertTrue(texts, texts.contains("88.50元") && texts.contains("8.5元") && texts.contains("1元"));
        ListView packets = screen.findViewById(R.id.lv_red_packet);
        // The one red-packet detail in the reply gives exactly one row.
        assertEquals(1, packets.getAdapter().getCount());

        screen.findViewById(R.id.layout_past_exam_income).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TCoursewareIncomeActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page is told which reward kind to show; this row maps to pastExam.
        assertEquals("pastExam", detail.getStringExtra("mFrom"));
        screen.findViewById(R.id.btn_withdraw).performClick();
        Intent withdraw = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The withdrawal page gets the withdrawable sum as the same string the statistics carried.
        assertEquals("88.50", withdraw.getStringExtra("availableWithdraw"));
        // Touching the view labelled back closes the screen.
        AppRun.touch(screen.getWindow().getDecorView(), "返回");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWithdrawalIsTenToFiveThousandWithinTheBalanceAndTwoDecimals() {
        // A balance of 100 sets the upper bound for the amount checks below.
        WithdrawActivity screen = AppRun.start(WithdrawActivity.class,
                new Intent().putExtra("availableWithdraw", "100"));
        EditText amount = screen.findViewById(R.id.et_amount);
        amount.setText("1.234");
        // Input keeps at most two decimals: 1.234 is cut to 1.23.
        assertEquals("1.23", amount.getText().toString());
        amount.setText("200");
        // 200 is above the balance of 100, so a warning appears as soon as it is typed.
        assertTrue(AppRun.texts(screen).contains("金额已超过可提现余额"));
        amount.setText("5");
        screen.findViewById(R.id.btn_submit).performClick();
        // 5 is below the 10 minimum; submitting shows a message and opens no dialog.
        assertTrue(AppRun.texts(screen).contains("单次提现金额10元起"));
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        amount.setText("50");
        screen.findViewById(R.id.btn_submit).performClick();
        // 50 lies within the balance and above the minimum, so submitting now opens a dialog.
        assertNotNull(ShadowDialog.getLatestDialog());

        screen.findViewById(R.id.rl_statement).performClick();
        // next returns the class name of the started activity.
        assertEquals(WithdrawStatementActivity.class.getName(), AppRun.next());
        screen.findViewById(R.id.rl_bind_account).performClick();
        assertEquals(BindAccountActivity.class.getName(), AppRun.next());
    }

    @Test
    public void liveCourseRewardsAreFilteredOnlyOnceBuyersAndAClassArePicked() {
        // Teacher t1 has class c1 with two courses; the selector offers these.
        UserInfoCache.setUserRoleInfo(new Gson().fromJson("{\"teacher\":[{\"teacherGUID\":\"t1\",\"classGUID\":\"c1\","
                + "\"className\":\"一班\",\"schoolName\":\"一中\",\"courseNames\":[\"语文\",\"数学\"]}]}", UserRoleBean.DataBean.class));
        String path = "AppV2/AppMineTeacher/getSellingStatOfMyProductByClassGUIDAndUserType";
        TCoursewareIncomeActivity screen = AppRun.start(TCoursewareIncomeActivity.class, new Intent().putExtra("mFrom", "liveCourse"));
        // Before any filter, rewards are asked for buyer type 3.
        assertEquals("3", run.sent(path).get("boughtUserType"));
        screen.findViewById(R.id.select).performClick();
        // The selector's content is reached through the last popup window shown.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView classes = popup.findViewById(R.id.popup_menu_list);
        classes.performItemClick(null, 2, 2);
        popup.findViewById(R.id.cb_class_groups1).performClick();
        popup.findViewById(R.id.tv_class_confirm).performClick();
        // This choice is refused with a prompt to pick a class course, and no request goes out.
        assertTrue(AppRun.texts(screen).contains("请选择购买的班级课程名称"));

        classes.performItemClick(null, 1, 1);
        popup.findViewById(R.id.tv_class_confirm).performClick();
        // Two requests in all, the first load and the one after this confirm, which proves the
        // refused confirm sent nothing.
        assertTrue(AppRun.until(() -> run.count(path) == 2));
        Map<String, String> sent = MyClassFragmentTest.lastSent(run, path);
        // The filtered request asks for buyer type 1, class c1 and only 数学 of the class's two
        // courses.
        assertEquals("1 [c1] [数学] 0", sent.get("boughtUserType") + " " + sent.get("classGUIDArray") + " "
                + sent.get("courseNameArray") + " " + sent.get("includeDeletedRole"));
    }
}

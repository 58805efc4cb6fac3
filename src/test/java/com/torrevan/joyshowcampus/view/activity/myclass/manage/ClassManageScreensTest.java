/*
 * Drives a head teacher's class management screens through Robolectric and checks two things: the
 * fields each screen sends (read back with run.sent) and the text it then shows. Each test sets
 * its replies with run.reply before starting a screen, because the screens ask the server as soon
 * as they start. The charge screen takes its class from intent extras. The role-check screens take
 * their class from the role set in setUp. The application detail is opened with the intent the
 * list screen started, so the tapped item reaches it the same way it would on a device.
 */
package com.torrevan.joyshowcampus.view.activity.myclass.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.myclass.manage.rolecheck.ClassIDApplicationBean;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;
import com.torrevan.joyshowcampus.view.activity.myclass.manage.platformvip.ClassChargeActivity;
import com.torrevan.joyshowcampus.view.activity.myclass.manage.rolecheck.IDApplictionDetailActivity;
import com.torrevan.joyshowcampus.view.activity.myclass.manage.rolecheck.IDVerificationActivity;
import com.torrevan.joyshowcampus.view.activity.myclass.manage.rolecheck.IDVerificationSettingActivity;
import com.torrevan.joyshowcampus.view.widget.ToggleButton;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * A head teacher's class management screens: charges, role checks and reviewing an application
 * (a note is cut at 30 characters; a refused review is reported).
 */
@RunWith(RobolectricTestRunner.class)
public class ClassManageScreensTest {
    /**
     * The application list path, used for both the reply and the request check in the list test,
     * so the two stay in step.
     */
    private static final String APPLY_LIST = "AppV2/AppHomeClassManage/getClassApplyList";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000007");
        // Sets a head-teacher role for class "c1"; screens started without a class extra send "c1"
        // as their classGUID, as the list and setting tests assert.
        MyClassFragmentTest.asRole("2", "1", "c1");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void chargesOfAClassShowCountAndSum() throws Exception {
        // The reply is set before the screen starts because the statistics request goes out on
        // start; chargeCount "2" is what the assertion below finds as "2人".
        run.reply("AppV2/AppHomeClassManage/classChargeStatistics", "{\"result\":0,\"data\":{\"chargeCount\":\"2\","
                + "\"chargeSum\":\"19.5\",\"chargeInfos\":[{\"cloudUserName\":\"李家长\",\"total_fee\":\"1950\","
                + "\"serviceDuration\":\"12\",\"updateTime\":\"2026-12-01\"}]}}");
        Intent intent = new Intent().putExtra("fromSchool", true).putExtra("classGUID", "c9").putExtra("className", "三班");
        ClassChargeActivity screen = AppRun.start(ClassChargeActivity.class, intent);
        // The request carries the extra's class "c9", not the role's "c1".
        assertEquals("c9", run.sent("AppV2/AppHomeClassManage/classChargeStatistics").get("classGUID"));
        String texts = AppRun.texts(screen);
        // The class name can only come from the "className" extra, since the reply has no class
        // name field.
        assertTrue(texts, texts.contains("2人") && texts.contains("李家长") && texts.contains("三班"));
    }

    @Test
    public void aSchoolsClassWithoutChargesIsRetriedForThatClass() throws Exception {
        // An empty chargeInfos list leaves the screen with its refresh button, which the test taps
        // below.
        run.reply("AppV2/AppHomeClassManage/classChargeStatistics", "{\"result\":0,\"data\":{\"chargeCount\":\"0\","
                + "\"chargeSum\":\"0\",\"chargeInfos\":[]}}");
        Intent intent = new Intent().putExtra("fromSchool", true).putExtra("classGUID", "c9").putExtra("className", "三班");
        ClassChargeActivity screen = AppRun.start(ClassChargeActivity.class, intent);
        // Waits for the first request before tapping refresh, so the count below is exactly the
        // start request plus the retry.
        run.sent("AppV2/AppHomeClassManage/classChargeStatistics");
        screen.findViewById(R.id.btn_refresh).performClick();
        assertTrue(AppRun.until(() -> run.server.requests().size() == 2));
        // Both the first load and the retry must ask for "c9"; a retry that fell back to the
        // role's class "c1" fails here.
        for (com.torrevan.backend.BackendStandIn.Recorded r : run.server.requests()) {
            assertEquals("c9", r.fields.get("classGUID"));
        }
        // Exactly two requests: a second retry or a repeated start request would make the count 3.
        assertEquals(2, run.server.requests().size());
    }

    @Test
    public void aPendingApplicationIsListedAndReviewed() throws Exception {
        run.reply(APPLY_LIST, "{\"result\":0,\"data\":{\"list\":[{\"applyAID\":\"a7\",\"applyStatus\":\"0\","
                + "\"studentName\":\"赵同学\",\"userIdent\":\"3\",\"className\":\"一班\"}]}}");
        IDVerificationActivity screen = AppRun.start(IDVerificationActivity.class, new Intent());
        // No extras are passed, so the list asks for the role's class "c1".
        Map<String, String> sent = run.sent(APPLY_LIST);
        assertEquals("c1", sent.get("classGUID"));
        String texts = AppRun.texts(screen);
        // userIdent "3" is shown with the app_course_student label, and applyStatus "0" as the
        // un_approved text in brackets.
        assertTrue(texts, texts.contains("赵同学") && texts.contains(screen.getString(R.string.app_course_student))
                && texts.contains("[" + screen.getString(R.string.un_approved) + "]"));

        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
        // Position getHeaderViewsCount() is the first data row, since the pull-to-refresh list
        // puts its header rows before the items.
        list.performItemClick(list, list.getHeaderViewsCount(), 0);
        Intent next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(IDApplictionDetailActivity.class.getName(), next.getComponent().getClassName());

        run.reply("AppV2/AppHomeClassManage/classApplyCheck", "{\"result\":0,\"data\":{}}");
        // The detail is started with the very intent the list produced, so the tapped item arrives
        // as it would on a device.
        IDApplictionDetailActivity detail = AppRun.start(IDApplictionDetailActivity.class, next);
        // Choosing reject and then submitting with the title-bar button sends applyStatus "2" with
        // the typed note as checkDesc. The fields are joined below as "a7|2|..." so one assertion
        // shows every field.
        detail.findViewById(R.id.reject_option).performClick();
        ((EditText) detail.findViewById(R.id.desc_input)).setText("不是本班");
        detail.findViewById(R.id.right_btn_title).performClick();
        sent = run.sent("AppV2/AppHomeClassManage/classApplyCheck");
        assertEquals("a7|2|不是本班", sent.get("applyAID") + "|" + sent.get("applyStatus") + "|" + sent.get("checkDesc"));
        // A result of 0 makes the detail screen show its success message.
        assertTrue(AppRun.texts(detail).contains("提交成功"));
    }

    @Test
    public void aLongNoteIsCutAndARefusedApprovalIsReported() throws Exception {
        // A result of 1 with an info text makes the submit fail; the detail screen's text must
        // report it below.
        run.reply("AppV2/AppHomeClassManage/classApplyCheck", "{\"result\":1,\"info\":\"已处理\"}");
        // The item is built with Gson from the same field names the list reply uses and passed
        // under the "model" extra, so the detail opens without the list screen.
        ClassIDApplicationBean.DataBean.Item item = new com.google.gson.Gson().fromJson("{\"applyAID\":\"a5\","
                + "\"applyStatus\":\"0\",\"userIdent\":\"3\",\"studentName\":\"周同学\"}", ClassIDApplicationBean.DataBean.Item.class);
        IDApplictionDetailActivity detail = AppRun.start(IDApplictionDetailActivity.class, new Intent().putExtra("model", item));
        EditText note = detail.findViewById(R.id.desc_input);
        // The appended note is longer than 30 characters; the field keeps only the first 30 and
        // the counter shows "30/30", both checked below.
        note.append("这位同学是本班学生，家长已经电话确认过身份，请老师同意加入本班级群");
        assertEquals("30/30", ((android.widget.TextView) detail.findViewById(R.id.desc_char_counter)).getText().toString());
        assertEquals(30, note.getText().length());

        // Agree sends applyStatus "1", against "2" for reject in the test above.
        detail.findViewById(R.id.agree_option).performClick();
        detail.findViewById(R.id.right_btn_title).performClick();
        assertEquals("a5|1", run.sent("AppV2/AppHomeClassManage/classApplyCheck").get("applyAID") + "|"
                + run.sent("AppV2/AppHomeClassManage/classApplyCheck").get("applyStatus"));
        // until polls because the failure text appears only after the request returns, and the
        // screen must still be open after it.
        assertTrue(AppRun.until(() -> AppRun.texts(detail).contains("提交失败")));
        assertTrue(!detail.isFinishing());
    }

    @Test
    public void theApplicationSettingFollowsTheReplyAndIsSwitched() throws Exception {
        // applyAuth "2" in the reply shows the toggle on; switching it off sends "1" for the
        // role's class "c1", as asserted below.
        run.reply("AppV2/AppHomeClassManage/getClassApplyAuth", "{\"result\":0,\"data\":{\"applyAuth\":\"2\"}}");
        run.reply("AppV2/AppHomeClassManage/setClassApplyAuth", "{\"result\":0,\"data\":{}}");
        IDVerificationSettingActivity screen = AppRun.start(IDVerificationSettingActivity.class, new Intent());
        // Waits for the initial read so the toggle already reflects the reply when it is checked.
        run.sent("AppV2/AppHomeClassManage/getClassApplyAuth");
        ToggleButton toggle = screen.findViewById(R.id.toggle_button);
        assertTrue(toggle.isToggleOn());
        toggle.performClick();
        Map<String, String> sent = run.sent("AppV2/AppHomeClassManage/setClassApplyAuth");
        assertEquals("1|c1", sent.get("applyAuth") + "|" + sent.get("classGUID"));
    }

    @Test
    public void aRefusedSwitchPutsTheSettingBack() throws Exception {
        run.reply("AppV2/AppHomeClassManage/getClassApplyAuth", "{\"result\":0,\"data\":{\"applyAuth\":\"2\"}}");
        // The setting request is refused with result 1, so the screen must show the info text and
        // turn the toggle back on.
        run.reply("AppV2/AppHomeClassManage/setClassApplyAuth", "{\"result\":1,\"info\":\"设置失败\"}");
        IDVerificationSettingActivity screen = AppRun.start(IDVerificationSettingActivity.class, new Intent());
        run.sent("AppV2/AppHomeClassManage/getClassApplyAuth");
        ToggleButton toggle = screen.findViewById(R.id.toggle_button);
        toggle.performClick();
        run.sent("AppV2/AppHomeClassManage/setClassApplyAuth");
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("设置失败")));
        // The toggle went off on the tap and is expected on again after the refusal.
        assertTrue(toggle.isToggleOn());
    }
}

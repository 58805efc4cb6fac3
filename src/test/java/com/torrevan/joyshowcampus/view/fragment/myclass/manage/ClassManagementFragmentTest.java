/*
 * Robolectric tests of the class management tab as seen by a head teacher. setUp logs in and stubs
 * the application count and the student, parent and teacher lists. open() then starts the main
 * screen in that role and checks that the roster requests carried it. Each test adds its own
 * replies, taps rows, dialog buttons and tool buttons, and asserts the requests sent and the text
 * shown. Every test shares one AppRun, created in setUp and stopped in tearDown. The group and
 * detail helpers read a roster header's count and open a member's detail screen from a row.
 */
package com.torrevan.joyshowcampus.view.fragment.myclass.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.MainActivity;
import com.torrevan.joyshowcampus.view.activity.myclass.manage.MemberDetailActivity;
import com.torrevan.joyshowcampus.view.activity.myclass.manage.broadcast.ClassBroadcastActivity;
import com.torrevan.joyshowcampus.view.activity.myclass.manage.classrecordvideo.ClassRecordVideoActivity;
import com.torrevan.joyshowcampus.view.activity.myclass.manage.platformvip.ClassChargeActivity;
import com.torrevan.joyshowcampus.view.activity.myclass.manage.rolecheck.IDVerificationActivity;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The head teacher's management tab: the roster with the application badge, a member's details,
 * removing a student, a teacher or a parent, and the ways to the checks, charges, recordings and
 * broadcast screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassManagementFragmentTest {
    /**
     * Prefix of every management endpoint path that the tests stub or read back.
     */
    private static final String MANAGE = "AppV2/AppHomeClassManage/";
    /**
     * Holds the stubbed replies and records the requests; a fresh one is made before each test.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000011");
        // The field is static, so a value left by another test in the same run would carry over
        // without this reset.
        MainActivity.pendingRoleType = null;
        // Two students and one teacher in class c1, plus one parent tied to the first student by
        // name. The tests later find them as group 0 (students), group 1 (parents) and group 2
        // (teachers).
        run.reply(MANAGE + "getClassApplyCount", "{\"result\":0,\"data\":{\"applyCount\":\"3\"}}")
                .reply(MANAGE + "getStudentList", "{\"result\":0,\"data\":{\"list\":[{\"studentName\":\"小明\","
                        + "\"classGUID\":\"c1\"},{\"studentName\":\"小红\",\"classGUID\":\"c1\"}]}}")
                .reply(MANAGE + "getParentList", "{\"result\":0,\"data\":{\"list\":[{\"studentName\":\"小明\","
                        + "\"relation\":\"爸爸\",\"cloudUserGUID\":\"p1\",\"classGUID\":\"c1\"}]}}")
                .reply(MANAGE + "getTeacherList", "{\"result\":0,\"data\":{\"list\":[{\"cloudUserName\":\"钱老师\","
                        + "\"cloudUserGUID\":\"t2\",\"classGUID\":\"c1\"}]}}");
    }

    @After
    public void tearDown() {
        // Ends this test's run so its replies and recorded requests do not reach the next test.
        run.stop();
    }

    private MainActivity open() throws Exception {
        // Starts with "2" and "1", which the assertion below finds as userIdent and teacherType.
        MainActivity main = MyClassFragmentTest.startAs(run, "2", "1");
        // Any roster request with the wrong role, teacher type or class fails every test here,
        // before its own steps run.
        assertEquals("2|1|c1", MyClassFragmentTest.lastSent(run, MANAGE + "getTeacherList").get("userIdent") + "|"
                + run.sent(MANAGE + "getStudentList").get("teacherType") + "|" + run.sent(MANAGE + "getParentList").get("classGUID"));
        return main;
    }

    @Test
    public void theRosterIsGroupedAndAStudentIsRemovedWithTheParent() throws Exception {
        // Both removal replies are stubbed before the screen opens, because removing a student
        // also removes the parent tied to them.
        run.reply(MANAGE + "kickOutStudent", "{\"result\":0,\"data\":{}}")
                .reply(MANAGE + "kickOutParent", "{\"result\":0,\"data\":{}}");
        MainActivity main = open();
        // The badge shows the applyCount string from the stub exactly as sent, "3".
        assertEquals("3", ((TextView) main.findViewById(R.id.appCountTextView)).getText().toString());
        ExpandableListView list = main.findViewById(R.id.classMemberListView);
        // The student group counts both stubbed students; the teacher group below counts its
        // single teacher.
        assertEquals("2人", group(list, 0));
        assertEquals("1人", group(list, 2));
        // getChildView builds a fresh row for group 0, child 0 (the first student). Tapping its
        // more button raises the confirmation dialog.
        list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.more).performClick();
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        Map<String, String> sent = run.sent(MANAGE + "kickOutStudent");
        // The student is removed by name together with the class.
        assertEquals("小明|c1", sent.get("studentName") + "|" + sent.get("classGUID"));
        // A second request removes the parent whose studentName matches the removed student,
        // identified by cloudUserGUID p1.
        sent = run.sent(MANAGE + "kickOutParent");
        assertEquals("小明|p1", sent.get("studentName") + "|" + sent.get("parentGUID"));
        // The student group header now counts one.
        assertEquals("1人", group(list, 0));
    }

    @Test
    public void aStudentIsRemovedWhenTheParentsFailedToLoad() throws Exception {
        // The parent list reply cannot be parsed, so no parent is known. Removing a student must
        // still send kickOutStudent and update the count.
        run.reply(MANAGE + "getParentList", "not json")
                .reply(MANAGE + "kickOutStudent", "{\"result\":0,\"data\":{}}");
        MainActivity main = open();
        ExpandableListView list = main.findViewById(R.id.classMemberListView);
        list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.more).performClick();
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        // The request is read only to require that it was made; its fields are not checked here.
        run.sent(MANAGE + "kickOutStudent");
        assertEquals("1人", group(list, 0));
    }

    @Test
    public void aTeacherIsRemovedAndARefusedParentRemovalIsExplained() throws Exception {
        // The parent removal is refused with result 1, and its info text must reach the screen.
        run.reply(MANAGE + "kickOutTeacher", "{\"result\":0,\"data\":{}}")
                .reply(MANAGE + "kickOutParent", "{\"result\":1,\"info\":\"请先移除学生\"}");
        MainActivity main = open();
        ExpandableListView list = main.findViewById(R.id.classMemberListView);
        // Group 2, child 0 is the teacher t2.
        list.getExpandableListAdapter().getChildView(2, 0, false, null, list).findViewById(R.id.more).performClick();
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        Map<String, String> sent = run.sent(MANAGE + "kickOutTeacher");
        // teacherType is the "1" that open() started with, not a value from the teacher row.
        assertEquals("t2|c1|1", sent.get("teacherGUID") + "|" + sent.get("classGUID") + "|" + sent.get("teacherType"));

        // Group 1, child 0 is the only parent.
        list.getExpandableListAdapter().getChildView(1, 0, false, null, list).findViewById(R.id.more).performClick();
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        sent = run.sent(MANAGE + "kickOutParent");
        assertEquals("小明|p1", sent.get("studentName") + "|" + sent.get("parentGUID"));
        // until polls until the refusal's info text appears anywhere on the main screen.
        assertTrue(AppRun.until(() -> AppRun.texts(main).contains("请先移除学生")));
        // A refused parent removal must not fall back to removing a student.
        assertEquals(0, run.count(MANAGE + "kickOutStudent"));
    }

    @Test
    public void theToolButtonsOpenChecksTheOwnClassChargesAndRecordings() throws Exception {
        MainActivity main = open();
        // Its result is ignored; the next() after the click is the one checked.
        AppRun.next();
        main.findViewById(R.id.idVerificationButton).performClick();
        assertEquals(IDVerificationActivity.class.getName(), AppRun.next());
        // Despite its id name, this button opens the charges screen. Its intent is captured so the
        // screen can be started with it below.
        main.findViewById(R.id.logoutButton).performClick();
        Intent charges = AppRun.nextIntent();
        assertEquals(ClassChargeActivity.class.getName(), charges.getComponent().getClassName());
        // Starting the charges screen from the captured intent makes it ask for the statistics of
        // class c1, so the class travels in that intent.
        AppRun.start(ClassChargeActivity.class, charges);
        assertEquals("c1", run.sent(MANAGE + "classChargeStatistics").get("classGUID"));
        // This button opens the recording screen.
        main.findViewById(R.id.rolePreviewButton).performClick();
        assertEquals(ClassRecordVideoActivity.class.getName(), AppRun.next());
    }

    /** The member count a roster group shows. */
    private static String group(ExpandableListView list, int group) {
        // getGroupView builds a new header on each call, so the text follows the adapter's current
        // counts, whatever the list on screen has drawn.
        return ((TextView) list.getExpandableListAdapter().getGroupView(group, false, null, list)
                .findViewById(R.id.students)).getText().toString();
    }

    @Test
    public void aParentRowOpensTheParentsDetails() throws Exception {
        // Parent detail reply, which includes a phone number and a relation.
        run.reply(MANAGE + "getParentDetails", "{\"result\":0,\"data\":{\"studentName\":\"小明\",\"relation\":\"爸爸\","
                + "\"cloudUserPhoneNumber\":\"13900000001\",\"schoolName\":\"一中\",\"VIP\":\"1\"}}");
        MainActivity main = open();
        ExpandableListView list = main.findViewById(R.id.classMemberListView);
        // A child of a collapsed group has no flat position, so the parents group is expanded
        // first.
        list.expandGroup(1);
        // The packed (group 1, child 0) position becomes the flat index that performItemClick
        // expects.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        list.performItemClick(null, flat, 0);
        // The click only records the start of the detail screen, so the intent is read from the
        // main screen's shadow.
        Intent next = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MemberDetailActivity.class.getName(), next.getComponent().getClassName());

        MemberDetailActivity detail = AppRun.start(MemberDetailActivity.class, next);
        // A parent's detail shows the phone row.
        assertTrue(AppRun.seen(detail.findViewById(R.id.phoneText)));
        // The detail request identifies the parent by GUID together with the student's name.
        assertEquals("p1|小明", run.sent(MANAGE + "getParentDetails").get("parentGUID") + "|"
                + run.sent(MANAGE + "getParentDetails").get("studentName"));
        String texts = AppRun.texts(detail);
        // The heading joins the student's name with the relation, and the relation appears again
        // with its own label.
        assertTrue(texts, texts.contains("小明的爸爸") && texts.contains("13900000001") && texts.contains("关系：爸爸"));
    }

    @Test
    public void aTeacherRowAndAStudentRowOpenTheirOwnDetails() throws Exception {
        // Teacher and student detail replies. The student reply carries no phone number.
        run.reply(MANAGE + "getTeacherDetails", "{\"result\":0,\"data\":{\"cloudUserName\":\"钱老师\","
                + "\"cloudUserPhoneNumber\":\"13900000002\",\"teachingService\":\"1\",\"teach\":\"0\"}}")
                .reply(MANAGE + "getStudentDetails", "{\"result\":0,\"data\":{\"studentName\":\"小红\",\"VIP\":\"1\"}}");
        MainActivity main = open();
        // Group 2, child 0 is the teacher.
        MemberDetailActivity teacher = detail(main, 2, 0);
        assertEquals("t2|c1", run.sent(MANAGE + "getTeacherDetails").get("teacherGUID") + "|"
                + run.sent(MANAGE + "getTeacherDetails").get("classGUID"));
        // The teacher info section becomes visible only once the detail reply has been applied, so
        // this is polled.
        assertTrue(AppRun.until(() -> teacher.findViewById(R.id.teacherInfoLayout).getVisibility() == android.view.View.VISIBLE));
        assertTrue(AppRun.texts(teacher).contains("钱老师"));

        // Group 0, child 1 is the second student. The helper expands the group itself before
        // computing the flat position.
        MemberDetailActivity student = detail(main, 0, 1);
        assertEquals("小红", run.sent(MANAGE + "getStudentDetails").get("studentName"));
        assertTrue(AppRun.until(() -> AppRun.texts(student).contains("小红")));
        // A student's detail hides the phone row, unlike a parent's.
        assertEquals(android.view.View.GONE, student.findViewById(R.id.phoneText).getVisibility());
    }

    /** Taps a member row and starts the detail screen it opens. */
    private static MemberDetailActivity detail(MainActivity main, int group, int child) {
        ExpandableListView list = main.findViewById(R.id.classMemberListView);
        // Expanding is needed for getFlatListPosition to find the child. Groups already expanded
        // by an earlier call stay open.
        list.expandGroup(group);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(null, flat, 0);
        // The recorded intent is used to start the detail screen for the caller.
        return AppRun.start(MemberDetailActivity.class, org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theVideoButtonOpensTheBroadcastUnlessTheClassMustShareFirst() throws Exception {
        MainActivity main = open();
        // Stubbed after open() so that only the video button sees it. needToShare 1 comes with a
        // prompt text.
        run.reply(MANAGE + "needToShare", "{\"result\":0,\"info\":\"请先共享视频\",\"data\":{\"needToShare\":1}}");
        main.findViewById(R.id.videoButton).performClick();
        // The check is asked for module "1".
        assertEquals("1", run.sent(MANAGE + "needToShare").get("module"));
        // Confirming the share prompt moves the pager to page 1 instead of opening the broadcast.
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, ((com.torrevan.library.widget.ScrollCanControlViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());

        // With needToShare 0, the same button goes straight on.
        run.reply(MANAGE + "needToShare", "{\"result\":0,\"data\":{\"needToShare\":0}}");
        // Discards any start already recorded, so the polled next() below can only match the
        // broadcast screen.
        AppRun.next();
        main.findViewById(R.id.videoButton).performClick();
        // Polled, because the start happens only after the needToShare reply arrives.
        assertTrue(AppRun.until(() -> ClassBroadcastActivity.class.getName().equals(AppRun.next())));
    }
}

/*
 * Tests of the class teaching materials tab. add() starts the main screen in a given role with
 * teacher type "2", attaches the fragment, marks it visible and waits, and each test uses it that
 * way. The teacher test deletes a stubbed material, then adds a document through the picker screen
 * and checks the request each step sends. The student tests stub the class courses and the bought
 * and unbought materials, check the first course is the one loaded, and follow a bought row to its
 * file request and an unbought section to the course details screen.
 */
package com.torrevan.joyshowcampus.view.fragment.myclass.teachingmaterial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.MainActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.VideoCourseDetailsActivity;
import com.torrevan.joyshowcampus.view.activity.myclass.teachingmaterial.SelectTeachingMaterialActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * Teaching materials of a class: a teacher's own materials of a course (delete, add from my
 * documents) and a student's view of the class materials (opening a bought one, entering another
 * teacher's course). No screen adds this fragment, so the test adds it to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TeachingMaterialFragmentTest {
    /**
     * Prefix of the teaching resource endpoints stubbed and read back here.
     */
    private static final String RESOURCE = "AppV2/AppTeachingResource/";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // Login comes before any start; each test then picks its role through add().
        AppRun.login("13800000019");
        // Clears the static role choice left by any earlier test.
        MainActivity.pendingRoleType = null;
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Starts the main screen with this role and shows the fragment in it. */
    public static <T extends BaseFragment> T add(AppRun run, String role, T fragment) throws Exception {
        // The teacher type is always "2"; only the role varies between tests.
        MainActivity main = MyClassFragmentTest.startAs(run, role, "2");
        // commitNow attaches the fragment synchronously, so its view exists before
        // setUserVisibleHint and the caller's lookups.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Shown as a pager page would show it.
        fragment.setUserVisibleHint(true);
        // Gives the load that visibility starts time to run before the caller reads the list.
        AppRun.idle(300);
        return fragment;
    }

    @Test
    public void aTeacherDeletesAMaterialAndAddsOneOfTheirDocuments() throws Exception {
        // One material, d1, plus a delete reply that reports success.
        run.reply(RESOURCE + "teachingResourceGet", "{\"result\":0,\"data\":[{\"documentAID\":\"d1\",\"resourceAID\":\"r1\","
                + "\"title\":\"第一课课件\",\"createTime\":\"2026-12-01\",\"extension\":\"ppt\"}]}")
                .reply(RESOURCE + "teachingResourceDelete", "{\"result\":0,\"data\":{}}");
        TeachingMaterialFragment materials = add(run, "2", new TeachingMaterialFragment());
        Map<String, String> sent = run.sent(RESOURCE + "teachingResourceGet");
        // The first page asks with serviceAID 9, serviceType 1 and a page size of 20. The add
        // request later repeats the first two.
        assertEquals("9|1|20", sent.get("serviceAID") + "|" + sent.get("serviceType") + "|" + sent.get("pageSize"));
        ListView list = ((PullToRefreshListView) materials.getView().findViewById(R.id.listView)).getRefreshableView();
        assertTrue(AppRun.seen(materials.getView().findViewById(R.id.listView)));
        // The row is built at the first data position, past the header views.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.deleteImageView).performClick();
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        // The delete request carries the material as a JSON string in "content", checked here only
        // for the documentAID.
        assertTrue(run.sent(RESOURCE + "teachingResourceDelete").get("content").contains("\"documentAID\":\"d1\""));

        materials.getView().findViewById(R.id.addButton).performClick();
        // The add button starts the picker from the fragment's activity, so its intent is read
        // from that activity's shadow.
        Intent pick = shadowOf(materials.getActivity()).getNextStartedActivity();
        assertEquals(SelectTeachingMaterialActivity.class.getName(), pick.getComponent().getClassName());
        // Stubbed before the picker starts, because the picker loads the document list on start.
        run.reply("AppV2/AppCoursewareManage/getDocumentListAndSpaceUsage", "{\"result\":0,\"data\":{\"documents\":["
                + "{\"fileAID\":\"f1\",\"title\":\"教案\",\"extension\":\"doc\"}]}}")
                .reply(RESOURCE + "teachingResourceAdd", "{\"result\":0,\"data\":{}}");
        SelectTeachingMaterialActivity screen = AppRun.start(SelectTeachingMaterialActivity.class, pick);
        run.sent("AppV2/AppCoursewareManage/getDocumentListAndSpaceUsage");
        // Confirming with nothing selected shows a prompt to choose a file.
        screen.findViewById(R.id.ok_button).performClick();
        assertTrue(AppRun.texts(screen).contains("请选择文件"));

        ListView documents = screen.findViewById(R.id.list_view);
        // Selects the only document.
        documents.performItemClick(documents.getAdapter().getView(0, null, documents), 0, 0);
        screen.findViewById(R.id.ok_button).performClick();
        sent = run.sent(RESOURCE + "teachingResourceAdd");
        // The added content lists the document with its fileAID as resourceAID, order "0" and its
        // title, under the same service as the list.
        assertEquals("9|1|[{\"resourceAID\":\"f1\",\"order\":\"0\",\"title\":\"教案\"}]",
                sent.get("serviceAID") + "|" + sent.get("serviceType") + "|" + sent.get("content"));
        // A success text appears on the picker screen.
        assertTrue(AppRun.texts(screen).contains("发布成功"));
    }

    @Test
    public void aStudentSeesTheClassMaterialsOfTheFirstCourse() throws Exception {
        // Two courses; only the first is loaded.
        run.reply(RESOURCE + "getTeachingResourceCourse", "{\"result\":0,\"data\":[{\"courseName\":\"语文\"},{\"courseName\":\"数学\"}]}")
                .reply(RESOURCE + "classTeachingResourceGet", "{\"result\":0,\"data\":{\"teachingResourcePurchased\":["
                        + "{\"title\":\"古诗课件\",\"cloudUserName\":\"吴老师\",\"extension\":\"pdf\"}],\"teachingResourcesNotPurchased\":[]}}");
        TeachingMaterialFragment materials = add(run, "3", new TeachingMaterialFragment());
        // The course list is asked for the class from the session.
        assertEquals("c1", run.sent(RESOURCE + "getTeachingResourceCourse").get("classGUID"));
        // The class materials are requested for the first course name.
        assertEquals("语文", run.sent(RESOURCE + "classTeachingResourceGet").get("courseName"));
        // Sections are added inside containerLayout. findViewById returns the first
        // resourceListView found, the bought section here.
        ListView section = materials.getView().findViewById(R.id.containerLayout).findViewById(R.id.resourceListView);
        View row = section.getAdapter().getView(0, null, section);
        // The teacher's name is shown after a label prefix.
        assertEquals("授课老师：吴老师", ((android.widget.TextView) row.findViewById(R.id.teacherTextView)).getText().toString());
    }

    @Test
    public void aStudentOpensABoughtMaterialAndEntersAnotherTeachersCourse() throws Exception {
        // The bought material carries its storage location. teachingResourcesNotPurchased is an
        // array of arrays, and the test expects one section for the bought list and one for the
        // single inner array. The URL lookup fails and only its request is checked. The course
        // info reply supplies serviceAID g6.
        run.reply(RESOURCE + "getTeachingResourceCourse", "{\"result\":0,\"data\":[{\"courseName\":\"语文\"}]}")
                .reply(RESOURCE + "classTeachingResourceGet", "{\"result\":0,\"data\":{\"teachingResourcePurchased\":["
                        + "{\"title\":\"古诗课件\",\"extension\":\"pdf\",\"storageServerID\":\"s3\",\"fileUri\":\"/d/1.pdf\"}],"
                        + "\"teachingResourcesNotPurchased\":[[{\"title\":\"作文讲义\",\"extension\":\"doc\",\"teacherGUID\":\"t6\","
                        + "\"courseName\":\"语文\",\"isHeadTeacher\":\"0\"}]]}}")
                .reply("storageSchedule/AppStorageServer/getResourceUrl", "{\"result\":1,\"info\":\"文件不存在\"}")
                .reply("AppV2/AppCloudCourse/onlineCourseInfo", "{\"result\":0,\"data\":{\"serviceAID\":\"g6\"}}");
        TeachingMaterialFragment materials = add(run, "3", new TeachingMaterialFragment());
        // Waits on the class materials request before looking for sections.
        run.sent(RESOURCE + "classTeachingResourceGet");
        View sections = materials.getView().findViewById(R.id.containerLayout);
        // Sections are built after the reply, so their count is polled until both exist.
        assertTrue(AppRun.until(() -> ((android.view.ViewGroup) sections).getChildCount() == 2));
        ListView bought = ((android.view.ViewGroup) sections).getChildAt(0).findViewById(R.id.resourceListView);
        // Tapping a bought row asks for its URL, sending storageServerID as storageServerGUID and
        // fileUri as resourceUri.
        bought.getAdapter().getView(0, null, bought).performClick();
        Map<String, String> sent = run.sent("storageSchedule/AppStorageServer/getResourceUrl");
        assertEquals("s3|/d/1.pdf", sent.get("storageServerGUID") + "|" + sent.get("resourceUri"));

        ((android.view.ViewGroup) sections).getChildAt(1).findViewById(R.id.enterCourseTextView).performClick();
        sent = run.sent("AppV2/AppCloudCourse/onlineCourseInfo");
        // The class comes from the session; the teacher and course come from the unbought row.
        assertEquals("c1|t6|语文", sent.get("classGUID") + "|" + sent.get("teacherGUID") + "|" + sent.get("courseName"));
        // This start is recorded on the application, not the main screen, so it is read from the
        // application's shadow.
        Intent course = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The details screen gets the serviceAID from the course info reply and courseType "1".
        assertEquals(VideoCourseDetailsActivity.class.getName() + "|g6|1", course.getComponent().getClassName() + "|"
                + course.getStringExtra("serviceAID") + "|" + course.getStringExtra("courseType"));
    }
}

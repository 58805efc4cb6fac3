/*
 * Tests the school-notice fragment by adding it by hand into the main screen's content view with
 * commitNow. Notice requests are made for a schoolmaster (role "1") or for a teacher (role "2"),
 * each with its own endpoint. The schoolmaster case checks listing, reading, publishing, and
 * deleting the notice whose authorGUID matches the login. The teacher case checks the class-scoped
 * request, the author line and paging, and a third test checks the empty page.
 */
package com.torrevan.joyshowcampus.view.fragment.master.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.MainActivity;
import com.torrevan.joyshowcampus.view.activity.myclass.notify.PublishClassNotyficationActivity;
import com.torrevan.joyshowcampus.view.activity.myclass.notify.ShowClassNotifyActivity;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * A schoolmaster's school notices: the list, reading one, publishing and deleting an own one; a
 * teacher's view of them for the class, page by page. No screen adds this fragment; its delete
 * dialog needs the main screen, so the test adds it there.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolmasterNotificationFragmentTest {
    /**
     * The schoolmaster's notice-list endpoint; the teacher's list uses the same method name under
     * a different prefix.
     */
    private static final String LIST = "AppV2/AppHomeHead/getHeadMasterNotice";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000014");
        // pendingRoleType is static, so it is cleared so that a value from another test does not
        // carry into this start.
        MainActivity.pendingRoleType = null;
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void noticesAreListedReadPublishedAndAnOwnOneDeleted() throws Exception {
        // Two notices: h2 by u-1, the logged-in user, with two images, and h1 by u-9 with none.
        run.reply(LIST, "{\"result\":0,\"data\":[{\"noticeAID\":\"h2\",\"authorGUID\":\"u-1\",\"title\":\"期末安排\","
                + "\"createTime\":\"2026-12-10\",\"imageList\":[\"a.jpg\",\"b.jpg\"]},{\"noticeAID\":\"h1\",\"authorGUID\":\"u-9\","
                + "\"title\":\"安全教育\",\"createTime\":\"2026-12-01\",\"imageList\":[]}]}");
        run.reply("AppV2/AppHomeHead/deleteHeadMasterNotice", "{\"result\":0,\"data\":{}}");
        MainActivity main = MyClassFragmentTest.startAs(run, "1", "");
        SchoolmasterNotificationFragment notices = new SchoolmasterNotificationFragment();
        // commitNow runs the add at once, so the fragment's view and its first request exist when
        // the next lines run.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, notices).commitNow();
        AppRun.idle(300);
        Map<String, String> sent = MyClassFragmentTest.lastSent(run, LIST);
        // The schoolmaster request sends userIdent 1, pageSize 20, page 1 and school s1.
        assertEquals("1|20|1|s1", sent.get("userIdent") + "|" + sent.get("pageSize") + "|" + sent.get("pageSN") + "|" + sent.get("schoolGUID"));

        ListView list = ((PullToRefreshListView) notices.getView().findViewById(R.id.pulltorefresh_notify_list)).getRefreshableView();
        // Rows start after the list's header views, so positions are offset by that count.
        int first = list.getHeaderViewsCount();
        assertEquals(first + 2, list.getAdapter().getCount());
        View own = list.getAdapter().getView(first, null, list);
        // The row of a notice by another author has its delete control hidden.
        assertEquals(View.GONE, list.getAdapter().getView(first + 1, null, list).findViewById(R.id.delete).getVisibility());
        // The click is given the second notice's position; the reader is opened with p 1 and the
        // notice as JSON.
        list.performItemClick(own, first + 1, 1);
        Intent read = AppRun.nextIntent();
        assertEquals(ShowClassNotifyActivity.class.getName() + "|1", read.getComponent().getClassName() + "|" + read.getIntExtra("p", -1));
        assertTrue(read.getStringExtra("json").contains("安全教育"));

        notices.getView().findViewById(R.id.publish_button).performClick();
        assertEquals(PublishClassNotyficationActivity.class.getName(), AppRun.next());

        // The own row made by getView keeps its delete listener, so clicking it opens the confirm
        // dialog.
        own.findViewById(R.id.delete).performClick();
        // Confirms the delete in the dialog.
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        sent = run.sent("AppV2/AppHomeHead/deleteHeadMasterNotice");
        // The delete sends the notice id, its author and its image list in list toString form.
        assertEquals("h2|u-1|[a.jpg, b.jpg]", sent.get("noticeAID") + "|" + sent.get("authorGUID") + "|" + sent.get("imageList"));
        // The deleted notice is removed from the adapter, leaving one row.
        assertEquals(first + 1, list.getAdapter().getCount());
    }

    @Test
    public void aTeacherReadsTheSchoolsNoticesOfTheClassWithTheirAuthorPageByPage() throws Exception {
        String teacherList = "AppV2/AppHomeTeacher/getHeadMasterNotice";
        run.reply(teacherList, "{\"result\":0,\"data\":[{\"noticeAID\":\"h3\",\"authorName\":\"李校长\","
                + "\"title\":\"运动会\",\"createTime\":\"2026-12-11\",\"imageList\":[]}]}");
        MainActivity main = MyClassFragmentTest.startAs(run, "2", "");
        SchoolmasterNotificationFragment notices = new SchoolmasterNotificationFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, notices).commitNow();
        Map<String, String> sent = run.sent(teacherList);
        // The teacher request sends userIdent 2, class c1, pageSize 20 and page 1.
        assertEquals("2|c1|20|1", sent.get("userIdent") + "|" + sent.get("classGUID") + "|" + sent.get("pageSize") + "|" + sent.get("pageSN"));
        // A teacher sees each notice's author prefixed with "学校管理员：".
        assertTrue(AppRun.texts(main).contains("学校管理员：李校长"));

        PullToRefreshListView pull = notices.getView().findViewById(R.id.pulltorefresh_notify_list);
        pull.setCurrentMode(com.torrevan.library.widget.pulltorefresh.PullToRefreshBase.Mode.PULL_FROM_END);
        // PULL_FROM_END with setRefreshing asks for the next page.
        pull.setRefreshing();
        ListView list = pull.getRefreshableView();
        // The same one-item reply answers page 2 as well, so two rows follow the headers once it
        // is appended.
        assertTrue(AppRun.until(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 2));
        // The load-more request asked for page 2.
        assertEquals("2", MyClassFragmentTest.lastSent(run, teacherList).get("pageSN"));
    }

    @Test
    public void noNoticesShowTheEmptyPage() throws Exception {
        run.reply(LIST, "{\"result\":0,\"data\":[]}");
        MainActivity main = MyClassFragmentTest.startAs(run, "1", "");
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SchoolmasterNotificationFragment()).commitNow();
        run.sent(LIST);
        // An empty data array shows the no_notification text.
        assertTrue(AppRun.texts(main).contains(main.getString(R.string.no_notification)));
    }
}

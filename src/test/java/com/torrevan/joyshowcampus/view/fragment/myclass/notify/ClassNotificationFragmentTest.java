/*
 * Tests of class notices. setUp stubs a list of two notices: the first has an image and author
 * u-1, the second has another author and no images. The first test adds the fragment to a main
 * screen started as a head teacher. It checks the first-page request, deletes the first notice
 * through its row button and the dialog, then taps the remaining notice and reads it on the notice
 * screen. The second test starts the notice screen directly from a JSON extra after switching to
 * the schoolmaster role.
 */
package com.torrevan.joyshowcampus.view.fragment.myclass.notify;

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
 * Class notices of a head teacher: the list, deleting an own notice and reading one (a
 * schoolmaster also sees the classes it went to). No screen adds this fragment; its delete
 * dialog needs the main screen, so the test adds it there.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassNotificationFragmentTest {
    /**
     * Endpoint both tests use for the notice list; setUp stubs its reply.
     */
    private static final String LIST = "AppV2/AppHomeCPStudent/getClassNotice";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // A fresh run for each test; tearDown stops it.
        run = new AppRun();
        AppRun.login("13800000018");
        // Clears the static role choice so a value from an earlier test cannot pick the starting
        // role.
        MainActivity.pendingRoleType = null;
        // The notices come in the order n2, n1. Only n2 has an image, which the delete request
        // must carry.
        run.reply(LIST, "{\"result\":0,\"data\":[{\"noticeAID\":\"n2\",\"authorGUID\":\"u-1\",\"authorName\":\"王老师\","
                + "\"title\":\"运动会通知\",\"details\":\"周五举行\",\"createTime\":\"2026-12-10\",\"imageList\":[\"a.jpg\"]},"
                + "{\"noticeAID\":\"n1\",\"authorGUID\":\"u-9\",\"authorName\":\"李老师\",\"title\":\"放假通知\","
                + "\"details\":\"元旦放假\",\"createTime\":\"2026-12-01\",\"imageList\":[]}]}");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void anOwnNoticeIsDeletedAndAnotherIsRead() throws Exception {
        // The delete reply is stubbed before the fragment exists, so it is ready when the dialog
        // is confirmed.
        run.reply("AppV2/AppHomeTeacher/deleteClassNoticeBySingle", "{\"result\":0,\"data\":[]}");
        MainActivity main = MyClassFragmentTest.startAs(run, "2", "1");
        ClassNotificationFragment notices = new ClassNotificationFragment();
        // commitNow attaches the fragment at once, so its view exists when the list is read below.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, notices).commitNow();
        // Lets the list reply be applied before its rows are inspected.
        AppRun.idle(300);
        Map<String, String> sent = MyClassFragmentTest.lastSent(run, LIST);
        // The first page is asked for with the class list "[c1]" and noticeAID 0.
        assertEquals("2|[c1]|0", sent.get("userIdent") + "|" + sent.get("classGUIDArray") + "|" + sent.get("noticeAID"));

        ListView list = ((PullToRefreshListView) notices.getView().findViewById(R.id.listview)).getRefreshableView();
        // Adapter positions include the list's header views, so data rows start at
        // getHeaderViewsCount().
        View own = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        View other = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        // The second notice's delete control is hidden.
        assertEquals(View.GONE, other.findViewById(R.id.rl_delete).getVisibility());
        own.findViewById(R.id.rl_delete).performClick();
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        sent = run.sent("AppV2/AppHomeTeacher/deleteClassNoticeBySingle");
        // Deleting sends the notice id, its author and its image list as given in the stub.
        assertEquals("n2|u-1|[a.jpg]", sent.get("noticeAID") + "|" + sent.get("authorGUID") + "|" + sent.get("imageList"));
        // One notice remains after the header views.
        assertEquals(1 + list.getHeaderViewsCount(), list.getAdapter().getCount());

        // After the delete, the remaining notice (n1) sits at the first data position.
        list.performItemClick(other, list.getHeaderViewsCount(), 0);
        Intent read = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowClassNotifyActivity.class.getName(), read.getComponent().getClassName());
        // Starting the screen from the captured intent shows the tapped notice's title, author and
        // details.
        String texts = AppRun.texts(AppRun.start(ShowClassNotifyActivity.class, read));
        assertTrue(texts, texts.contains("放假通知") && texts.contains("李老师") && texts.contains("元旦放假"));
    }

    @Test
    public void aSchoolmasterSeesTheClassesANoticeWentTo() {
        // Puts the session in role "1", the schoolmaster, with both other arguments empty.
        MyClassFragmentTest.asRole("1", "", "");
        // The screen takes the notice as a JSON array under the "json" extra. classNames is a
        // single comma-joined string.
        String notice = "[{\"title\":\"期末安排\",\"classNames\":\"一班,二班\",\"imageList\":[]}]";
        ShowClassNotifyActivity screen = AppRun.start(ShowClassNotifyActivity.class, new Intent().putExtra("json", notice));
        // For a schoolmaster the recipient classes are shown after a label prefix.
        assertTrue(AppRun.texts(screen).contains("发送至：一班,二班"));
    }
}

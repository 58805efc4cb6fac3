/*
 * Tests the class member's shared courses page, the second page of the main screen's pager. setUp
 * turns the course type guide off and queues replies for the grade list, the VIP check and one
 * shared course. open moves to the page and waits for the list request and its reply. Each test
 * then reads the list request's parameters, the rows and texts, or the started Intent. The guide
 * test turns the guide preference back on before the screen starts.
 */
package com.torrevan.joyshowcampus.view.fragment.myclass.freeforvip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.MainActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.VideoCourseDetailsActivity;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;
import com.torrevan.joyshowcampus.view.widget.guidview.GuideView;
import com.torrevan.library.helper.PreferenceHelper;
import com.torrevan.library.widget.ScrollCanControlViewPager;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The shared courses tab of a class member: the list by filter, the class VIP banner and text,
 * opening a course and the one-time guide.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeForVIPFragmentTest {
    /**
     * The list request; every test reads its parameters, and the filter test reads the last one
     * sent.
     */
    private static final String SERVICES = "AppV2/AppServiceFreeForVip/serviceFreeForVipByArea";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000015");
        MainActivity.pendingRoleType = null;
        // The guide would cover the page and take taps, so it is off unless a test turns it back
        // on.
        AppRun.pref("isShowCourseTypeGuideView", false);
        // isVip 1 drives both the member status text and the free-to-watch text on the row.
        run.reply("AppV2/AppCourseSellManage/getGradeList", "{\"result\":0,\"data\":{\"7\":\"初一\"}}")
                .reply("AppV2/AppGlobal/isTheClassVip", "{\"result\":0,\"data\":{\"serviceAvailable\":\"1\",\"isVip\":\"1\"}}")
                .reply(SERVICES, "{\"result\":0,\"data\":{\"areaIndex\":6,\"serviceFreeForVip\":[{\"title\":\"初一数学同步课\","
                        + "\"serviceAID\":\"g5\",\"teacherGUID\":\"t5\",\"cloudUserName\":\"周老师\",\"classGUID\":\"c1\","
                        + "\"courseName\":\"数学\",\"subjectName\":\"数学\",\"maximize\":\"1\"}]}}");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Opens the shared courses tab of a student and waits for its list. */
    private View open(MainActivity main) {
        ((ScrollCanControlViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        AppRun.idle(300);
        // Waits for the request between two idles: the first lets the page start loading, the
        // second lets the reply fill the list.
        run.sent(SERVICES);
        AppRun.idle(300);
        return main.findFragmentByClass(FreeForVIPFragment.class).getView();
    }

    @Test
    public void aMembersSharedCourseIsFreeAndOpens() throws Exception {
        MainActivity main = MyClassFragmentTest.startAs(run, "3", "");
        View page = open(main);
        Map<String, String> sent = MyClassFragmentTest.lastSent(run, SERVICES);
        // The first request is for class c1, page 1 and service type 1, with the grade scope sent
        // as 32767.
        assertEquals("c1|1|1|32767", sent.get("classGUID") + "|" + sent.get("pageSN") + "|" + sent.get("serviceType")
                + "|" + sent.get("scopeOfGrade"));
        assertEquals("可用会员服务", ((TextView) page.findViewById(R.id.tv_vip_status)).getText().toString());
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.lv_content)).getRefreshableView();
        assertTrue(AppRun.seen(page.findViewById(R.id.lv_content)));
        // The row is built through the adapter at the first position after the headers, so its
        // texts can be read even if it is not laid out.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The free-to-watch text may sit only in the row, so the screen texts and the row's texts
        // are searched together.
        String texts = AppRun.texts(main) + collect(row);
        assertTrue(texts, texts.contains("初一数学同步课") && texts.contains("已开通本班会员，可免费观看"));

        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoCourseDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The details screen gets the course's serviceAID and course name, with courseType 1.
        assertEquals("g5|数学|1", next.getStringExtra("serviceAID") + "|" + next.getStringExtra("courseName") + "|"
                + next.getStringExtra("courseType"));
    }

    @Test
    public void theAreaFilterReloadsTheList() throws Exception {
        View page = open(MyClassFragmentTest.startAs(run, "3", ""));
        // The second filter opens a popup menu of areas.
        page.findViewById(R.id.tv_item2).performClick();
        AppRun.idle(100);
        ListView areas = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popup_menu_list);
        for (int i = 0; i < areas.getCount(); i++) {
            // Clicks every entry labelled 本校 rather than stopping at the first, and it stays
            // silent if none exists.
            if ("本校".equals(areas.getAdapter().getItem(i))) {
                areas.performItemClick(null, i, i);
            }
        }
        AppRun.idle(800);
        // The reloaded list request names area 3 for 本校.
        assertEquals("3", MyClassFragmentTest.lastSent(run, SERVICES).get("area"));
    }

    /**
     * Depth-first text of a view tree, one line per TextView; views that are neither TextViews nor
     * groups add nothing.
     */
    private static String collect(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(collect(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void theCourseTypeGuideShowsUntilItIsTapped() throws Exception {
        // Overrides the off value from setUp; it must be set before the screen starts for the
        // guide to appear.
        AppRun.pref("isShowCourseTypeGuideView", true);
        MainActivity main = MyClassFragmentTest.startAs(run, "3", "");
        open(main);
        View guide = guide(main);
        guide.performClick();
        assertEquals(null, guide(main));
        // Tapping removes the guide and stores false, so it is not shown again.
        assertEquals(false, PreferenceHelper.getInstance().get("isShowCourseTypeGuideView", true));
    }

    /** The guide over the main screen, or null. */
    private static View guide(MainActivity main) {
        // Searches only the direct children of the window's decor view, which is where the guide
        // is attached.
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof GuideView) {
                return decor.getChildAt(i);
            }
        }
        return null;
    }
}

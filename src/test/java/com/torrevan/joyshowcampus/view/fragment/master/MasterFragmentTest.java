/*
 * Exercises the schoolmaster's home on the main screen, started with role "1" through
 * MyClassFragmentTest.startAs. setUp logs in and replies one grade (index 7) and one camera, and
 * openHome stores the started screen in main. inPager then finds views within the home's view
 * pager for every assertion. Tests cover the camera grid and its grade menu, the error page's
 * retry, the grade menu with no network, and the timetable and charge pages at pager positions 1
 * and 2.
 */
package com.torrevan.joyshowcampus.view.fragment.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.master.campusvideo.CameraBean;
import com.torrevan.joyshowcampus.view.activity.MainActivity;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;
import com.torrevan.library.widget.ScrollCanControlViewPager;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The schoolmaster's home: campus cameras by grade (and a failed list's retry), class timetables
 * and school charges.
 */
@RunWith(RobolectricTestRunner.class)
public class MasterFragmentTest {
    /**
     * Camera-list endpoint, shared by the load, grade-reload and retry checks.
     */
    private static final String CAMERAS = "AppV2/AppHomeHead/getCameraListOfOneGrade";
    private AppRun run;
    /**
     * Set by openHome and read by inPager, so openHome must run before any lookup.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000012");
        MainActivity.pendingRoleType = null;
        // Replies are set before openHome because the home requests the grades and cameras as it
        // opens.
        run.reply("AppV2/AppHomeHead/getGradeList", "{\"result\":0,\"data\":[{\"gradeName\":\"一年级\",\"gradeIndex\":\"7\"}]}");
        run.reply(CAMERAS, "{\"result\":0,\"data\":[{\"cameraGUID\":\"m1\",\"className\":\"一班\",\"cameraType\":\"1\"}]}");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private void openHome() throws Exception {
        main = MyClassFragmentTest.startAs(run, "1", "");
    }

    /** The list of the given view id inside the master home's pager. */
    private <T extends View> T inPager(int id) {
        // Looks up from the pager's parent, so both views inside the pager's pages and views
        // beside the pager are found.
        return ((View) main.findViewById(R.id.view_pager).getParent()).findViewById(id);
    }

    @Test
    public void camerasOfTheSchoolOpenTheBroadcastAndAGradePickReloads() throws Exception {
        openHome();
        Map<String, String> sent = run.sent(CAMERAS);
        // The first request names school s1 with pageSize 1000 and no gradeIndex, which
        // concatenates as "null".
        assertEquals("s1|1000|null", sent.get("schoolGUID") + "|" + sent.get("pageSize") + "|" + sent.get("gradeIndex"));
        String texts = AppRun.texts(main);
        // A camera is titled by its class name followed by "讲台视频", and the grade menu starts on
        // "全部年级".
        assertTrue(texts, texts.contains("一中") && texts.contains("一班讲台视频") && texts.contains("全部年级"));

        AdapterView<?> grid = ((PullToRefreshBase<AdapterView<?>>) inPager(R.id.camera_list_gridview)).getRefreshableView();
        // Item 0 opens the broadcast, whose intent carries the camera bean under the key
        // "camearItem" as spelled.
        grid.performItemClick(grid, 0, 0);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("m1", ((CameraBean.DataBean) opened.getSerializableExtra("camearItem")).getCameraGUID());

        inPager(R.id.textView_select_class).performClick();
        AppRun.idle(300);
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView menu = content.findViewById(R.id.popup_menu_list);
        // Position 0 of the menu is "全部年级", so position 1 is the replied grade, whose index 7 the
        // reload sends.
        menu.performItemClick(null, 1, 1);
        AppRun.idle(300);
        assertEquals("7", MyClassFragmentTest.lastSent(run, CAMERAS).get("gradeIndex"));
        assertTrue(AppRun.texts(main).contains("一年级"));
    }

    @Test
    public void aFailedCameraListShowsTheErrorPageAndItsRetryLoadsTheCameras() throws Exception {
        // An unparseable reply makes the camera list fail.
        run.reply(CAMERAS, "<html>");
        openHome();
        run.sent(CAMERAS);
        // The refresh button may not exist until the error page is inflated, hence the null check
        // inside the poll.
        assertTrue(AppRun.until(() -> inPager(R.id.btn_refresh) != null && inPager(R.id.btn_refresh).isShown()));
        run.reply(CAMERAS, "{\"result\":0,\"data\":[{\"cameraGUID\":\"m1\",\"className\":\"一班\",\"cameraType\":\"1\"}]}");
        inPager(R.id.btn_refresh).performClick();
        assertTrue(AppRun.until(() -> AppRun.texts(main).contains("一班讲台视频")));
    }

    @Test
    public void withoutNetworkTheGradeMenuIsNotOpened() throws Exception {
        openHome();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        inPager(R.id.textView_select_class).performClick();
        AppRun.idle(100);
        assertEquals(main.getString(R.string.no_net_please_retry), ShadowToast.getTextOfLatestToast());
        // No popup was shown at all, only the no-network toast.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void classTimetablesAndChargesOpenTheClass() throws Exception {
        run.reply("AppV2/AppHomeHead/getClassList", "{\"result\":0,\"data\":[{\"className\":\"二班\",\"classGUID\":\"c2\"}]}");
        run.reply("AppV2/AppHomeHead/getClassListWithChargeInfo", "{\"result\":0,\"data\":{\"chargeCount\":\"3\","
                + "\"chargeSum\":\"19.996\",\"classInfo\":[{\"classGUID\":\"c3\",\"className\":\"三班\",\"boughtCount\":\"3\"}]}}");
        openHome();
        ScrollCanControlViewPager pager = main.findViewById(R.id.view_pager);
        // Page 1 of the pager is the class timetables, loaded for school s1.
        pager.setCurrentItem(1);
        AppRun.idle(300);
        assertEquals("s1", run.sent("AppV2/AppHomeHead/getClassList").get("schoolGUID"));
        ListView classes = ((PullToRefreshBase<ListView>) inPager(R.id.classes_time_table_listView)).getRefreshableView();
        assertTrue(AppRun.seen(classes));
        // Adapter position 1 holds the first class row.
        View row = classes.getAdapter().getView(1, null, classes);
        assertEquals("二班", ((TextView) row.findViewById(R.id.classes_time_table_item_textview)).getText().toString());
        classes.performItemClick(null, 1, 0);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started activity's simple name is taken by stripping everything up to the last dot.
        assertEquals("ClassesTimeTableActivity|c2|二班", opened.getComponent().getShortClassName().replaceAll(".*\\.", "")
                + "|" + opened.getStringExtra("classGUID") + "|" + opened.getStringExtra("className"));

        pager.setCurrentItem(2);
        AppRun.idle(300);
        run.sent("AppV2/AppHomeHead/getClassListWithChargeInfo");
        String texts = AppRun.texts(main);
        // chargeCount is shown as "3人" and chargeSum 19.996 as "￥20", next to the class name.
        assertTrue(texts, texts.contains("3人") && texts.contains("￥20") && texts.contains("三班"));
        ListView charges = ((PullToRefreshBase<ListView>) inPager(R.id.school_charge_classlist)).getRefreshableView();
        // The first row after the header views is the replied class "三班".
        charges.performItemClick(null, charges.getHeaderViewsCount(), 0);
        opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The charge page opens the class with fromSchool set to true.
        assertEquals("c3|true", opened.getStringExtra("classGUID") + "|" + opened.getBooleanExtra("fromSchool", false));
    }
}

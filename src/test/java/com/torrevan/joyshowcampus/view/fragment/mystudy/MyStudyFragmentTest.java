package com.torrevan.joyshowcampus.view.fragment.mystudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.RadioButton;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.MainActivity;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My study: the collected list, opening a course and removing a withdrawn one.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStudyFragmentTest {
    private static final String COLLECTED = "AppV2/AppCollect/collectionGet";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000008");
        MainActivity.pendingRoleType = null;
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void collectedCoursesOpenOrAreRemovedWhenWithdrawn() throws Exception {
        run.reply(COLLECTED, "{\"result\":0,\"data\":[{\"collectAID\":\"k1\",\"collectOrigin\":\"2\",\"serviceAID\":\"9\","
                + "\"content\":{\"title\":\"几何入门\",\"publishStatus\":\"1\",\"price\":\"9.9\",\"episodes\":\"3\"}},"
                + "{\"collectAID\":\"k2\",\"collectOrigin\":\"2\",\"serviceAID\":\"8\","
                + "\"content\":{\"title\":\"旧课\",\"publishStatus\":\"2\",\"price\":\"1\",\"episodes\":\"1\"}}]}");
        MainActivity main = MyClassFragmentTest.startAs(run, "3", "");
        ((RadioButton) main.findViewById(R.id.rbStudy)).setChecked(true);
        AppRun.idle(300);
        assertEquals("20", run.sent(COLLECTED).get("pageSize"));
        String texts = AppRun.texts(main);
        assertTrue(texts, texts.contains("几何入门") && texts.contains("旧课"));

        ListView list = ((PullToRefreshListView) main.findViewById(2131296856)).getRefreshableView();
        list.performItemClick(list, list.getHeaderViewsCount(), 0);
        assertEquals("com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.VideoCourseDetailsActivity",
                AppRun.next());
        run.reply("AppV2/AppCollect/collectionDelete", "{\"result\":0,\"data\":{}}");
        list.performItemClick(list, list.getHeaderViewsCount() + 1, 1);
        assertTrue(AppRun.texts(main).contains("该商品已下架，是否删除？"));
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("k2", run.sent("AppV2/AppCollect/collectionDelete").get("collectAID"));
    }
}

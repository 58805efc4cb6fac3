package com.torrevan.joyshowcampus.view.activity.mine.publishcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Choosing a course cover from the templates of a subject.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateindexActivityTest {
    private static final String COVERS = "AppV2/AppCourseSellManage/getServiceDefaultImage";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun().reply(COVERS, "{\"result\":0,\"data\":{\"defaultImageInfo\":["
                + "{\"imageAID\":\"i1\",\"style\":\"蓝色\",\"imageUrl\":\"http://127.0.0.1/c1.png\"}]}}");
        AppRun.login("13800000004");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aTickedCoverIsReturned() {
        Intent intent = new Intent().putStringArrayListExtra("subjectlist", new ArrayList<>(Arrays.asList("数学")));
        TemplateindexActivity screen = AppRun.start(TemplateindexActivity.class, intent);
        assertEquals("数学", run.sent(COVERS).get("tag"));
        GridView grid = ((PullToRefreshGridView) screen.findViewById(R.id.gv_cover)).getRefreshableView();
        grid.getAdapter().getView(0, null, grid).performClick();
        screen.findViewById(R.id.tv_default_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("http://127.0.0.1/c1.png", shadowOf(screen).getResultIntent().getStringExtra("coverurl"));
    }
}

/*
 * Drives the cover template chooser. Before each test AppRun is set to answer the cover request
 * with one template, and a user is logged in. The first test expects the subject passed in
 * "subjectlist" to become the request's "tag". Ticking the first grid cell must show the confirm
 * button, and confirming must return that cell's imageUrl as "coverurl". The second test pulls
 * from the grid's end to ask for page 2, then picks the second subject from the popup, and expects
 * page 1 of that subject and its name saved under "courseName".
 */
package com.torrevan.joyshowcampus.view.activity.mine.publishcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Choosing a course cover from the templates of a subject, page by page.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateindexActivityTest {
    private static final String COVERS = "AppV2/AppCourseSellManage/getServiceDefaultImage";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // Every cover request gets this same one-template reply, so the paging test can only check
        // the fields that were asked for, not new items on the screen.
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
        // Starting the screen sends the first request, and the first entry of subjectlist is
        // expected as its tag.
        assertEquals("数学", run.sent(COVERS).get("tag"));
        GridView grid = ((PullToRefreshGridView) screen.findViewById(R.id.gv_cover)).getRefreshableView();
        grid.getAdapter().getView(0, null, grid).performClick();
        TextView confirm = screen.findViewById(R.id.tv_default_confirm);
        assertTrue(AppRun.seen(confirm) && "确定".contentEquals(confirm.getText()));
        confirm.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("http://127.0.0.1/c1.png", shadowOf(screen).getResultIntent().getStringExtra("coverurl"));
    }

    /** The fields of the latest cover request. */
    private java.util.Map<String, String> lastAsked() {
        // The newest recorded request is the last in the list; with no recorded request, size() -
        // 1 is -1 and get throws.
        java.util.List<com.torrevan.backend.BackendStandIn.Recorded> asked = run.server.requests();
        return asked.get(asked.size() - 1).fields;
    }

    @Test
    public void pullingUpLoadsTheNextPageAndAnotherSubjectStartsAgainFromTheFirst() {
        Intent intent = new Intent().putStringArrayListExtra("subjectlist", new ArrayList<>(Arrays.asList("数学", "语文")));
        TemplateindexActivity screen = AppRun.start(TemplateindexActivity.class, intent);
        // The start sends request 1, the pull-up makes it 2 and the subject switch makes it 3,
        // which the until checks below count on.
        run.sent(COVERS);
        PullToRefreshGridView grid = screen.findViewById(R.id.gv_cover);
        // PULL_FROM_END makes the refresh a load-more, so the request that follows is expected to
        // carry pageSN 2 instead of starting over.
        grid.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
        grid.setRefreshing();
        assertTrue(AppRun.until(() -> run.count(COVERS) == 2));
        assertEquals("数学 2", lastAsked().get("tag") + " " + lastAsked().get("pageSN"));
        screen.findViewById(R.id.rl_subject_select).performClick();
        ListView subjects = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_menu_list);
        // Position 1 is the second entry of subjectlist, 语文. Choosing another subject restarts
        // paging, so pageSN is expected back at 1.
        subjects.performItemClick(subjects.getAdapter().getView(1, null, subjects), 1, 1);
        assertTrue(AppRun.until(() -> run.count(COVERS) == 3));
        assertEquals("语文 1", lastAsked().get("tag") + " " + lastAsked().get("pageSN"));
        assertEquals("语文", com.torrevan.library.helper.PreferenceHelper.getInstance().get("courseName", ""));
    }
}

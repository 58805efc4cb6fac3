/*
 * Starts the identity check screen, whose pager holds one list fragment per check state. It checks
 * which page is shown, the state each tab's detail shows, the retry on an empty list and the
 * toolbar link to the setting screen. The helpers do three jobs: count pending-list requests by
 * their applyStatus field, open a tab's first row in its detail screen, and find the pager page at
 * the current scroll position. Only a login is done here, with no role set.
 */
package com.torrevan.joyshowcampus.view.activity.myclass.manage.rolecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.fragment.myclass.manage.rolecheck.ClassAcceptedIDVerificationFragment;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.joyshowcampus.view.fragment.myclass.manage.rolecheck.ClassIDVerificationsFragment;
import com.torrevan.joyshowcampus.view.fragment.myclass.manage.rolecheck.ClassRejectedIDVerificationsFragment;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The identity check screen: one page a check state, switched by the pager; an empty page offers
 * a retry; the toolbar icon leads to the application setting.
 */
@RunWith(RobolectricTestRunner.class)
public class IDVerificationActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000005");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void thePagerShowsTheWaitingPageThenTheAcceptedPage() {
        // The pager starts on item 0, the pending list fragment.
        IDVerificationActivity activity = AppRun.start(IDVerificationActivity.class, new Intent());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        // Pages are compared by view identity, since several fragment views can be attached at
        // once and only one is in the pager's window.
        assertSame(activity.findFragmentByClass(ClassIDVerificationsFragment.class).getView(), shownPage(pager));
        pager.setCurrentItem(1);
        // Idle time lets the pager finish its move before the shown page is read.
        AppRun.idle(100);
        assertSame(activity.findFragmentByClass(ClassAcceptedIDVerificationFragment.class).getView(), shownPage(pager));
    }

    @Test
    public void anApprovedAndARejectedApplicationShowTheirState() throws Exception {
        // Every tab's list gets this same reply, with applyStatus "1".
        run.reply("AppV2/AppHomeClassManage/getClassApplyList", "{\"result\":0,\"data\":{\"list\":[{\"applyAID\":\"a8\",\"applyStatus\":\"1\","
                + "\"userName\":\"孙家长\",\"userIdent\":\"4\",\"studentName\":\"孙同学\",\"checkDesc\":\"已核对身份\"}]}}");
        IDVerificationActivity activity = AppRun.start(IDVerificationActivity.class, new Intent());
        // The rejected tab shows "[已拒绝]" for an item whose applyStatus is "1", so the detail's
        // state follows the tab that opened it, not that field.
        assertEquals("[已同意]", detailOf(activity, 1, ClassAcceptedIDVerificationFragment.class));
        assertEquals("[已拒绝]", detailOf(activity, 2, ClassRejectedIDVerificationsFragment.class));
    }

    @Test
    public void anEmptyListOffersARetryAndTheToolbarIconOpensTheSetting() throws Exception {
        run.reply("AppV2/AppHomeClassManage/getClassApplyList", "{\"result\":0,\"data\":{\"list\":[]}}");
        IDVerificationActivity activity = AppRun.start(IDVerificationActivity.class, new Intent());
        // pending counts only requests with applyStatus "0"; waiting for one means the pending
        // list has asked.
        assertTrue(AppRun.until(() -> pending(run) > 0));
        View page = activity.findFragmentByClass(ClassIDVerificationsFragment.class).getView();
        // The retry button is polled for, as it appears only once the empty reply is handled.
        assertTrue(AppRun.until(() -> page.findViewById(R.id.btn_refresh) != null));
        // The count before the tap, so the retry is proved by a higher count.
        int asked = pending(run);
        run.reply("AppV2/AppHomeClassManage/getClassApplyList", "{\"result\":0,\"data\":{\"list\":[{\"applyAID\":\"a9\","
                + "\"applyStatus\":\"0\",\"studentName\":\"钱同学\",\"userIdent\":\"3\"}]}}");
        page.findViewById(R.id.btn_refresh).performClick();
        // Both a new pending request and the new student's name must show.
        assertTrue(AppRun.until(() -> pending(run) > asked && AppRun.texts(activity).contains("钱同学")));

        activity.findViewById(R.id.right_btn_title).performClick();
        // AppRun.next gives the class name of the activity the tap started.
        assertEquals(IDVerificationSettingActivity.class.getName(), AppRun.next());
    }

    /** How many requests for the pending applications the stand-in got. */
    private static int pending(AppRun run) {
        // Adds one for each recorded request whose applyStatus field is "0"; requests carrying any
        // other value are not counted.
        int n = 0;
        for (com.torrevan.backend.BackendStandIn.Recorded r : run.server.requests()) {
            n += "0".equals(r.fields.get("applyStatus")) ? 1 : 0;
        }
        return n;
    }

    /** Shows the tab, taps the first row of its list and returns the state the detail screen shows. */
    private static String detailOf(IDVerificationActivity activity, int page, Class<? extends BaseFragment> tab) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(page);
        // The tab's list is found in its own fragment view, since each page has its own listView.
        ListView list = ((PullToRefreshListView) activity.findFragmentByClass(tab).getView().findViewById(R.id.listView))
                .getRefreshableView();
        // Waits until the adapter holds more rows than headers, that is, at least one item.
        assertTrue(AppRun.until(() -> list.getAdapter().getCount() > list.getHeaderViewsCount()));
        list.performItemClick(list, list.getHeaderViewsCount(), 0);
        // The detail starts from the intent the row tap produced.
        IDVerificationDetailActivity detail = AppRun.start(IDVerificationDetailActivity.class,
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
        assertTrue(AppRun.texts(detail).contains("孙同学"));
        return ((TextView) detail.findViewById(R.id.statusView)).getText().toString();
    }

    /** The page that sits in the pager's window. */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A page is in the window when its left edge equals the scroll offset plus left
            // padding: with no padding and pages 720 wide, scrollX 720 picks the page whose left
            // is 720, item 1.
            if (page.getLeft() == pager.getScrollX() + pager.getPaddingLeft()) {
                return page;
            }
        }
        // No page lines up with the window, which fails the test.
        throw new AssertionError("no page in the pager's window");
    }
}

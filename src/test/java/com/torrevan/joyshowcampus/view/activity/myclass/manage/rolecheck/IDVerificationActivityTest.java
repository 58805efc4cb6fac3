package com.torrevan.joyshowcampus.view.activity.myclass.manage.rolecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.fragment.myclass.manage.rolecheck.ClassAcceptedIDVerificationFragment;
import com.torrevan.joyshowcampus.view.fragment.myclass.manage.rolecheck.ClassIDVerificationsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The identity check screen: one page a check state, switched by the pager.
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
        IDVerificationActivity activity = AppRun.start(IDVerificationActivity.class, new Intent());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        assertSame(activity.findFragmentByClass(ClassIDVerificationsFragment.class).getView(), shownPage(pager));
        pager.setCurrentItem(1);
        AppRun.idle(100);
        assertSame(activity.findFragmentByClass(ClassAcceptedIDVerificationFragment.class).getView(), shownPage(pager));
    }

    /** The page that sits in the pager's window. */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX() + pager.getPaddingLeft()) {
                return page;
            }
        }
        throw new AssertionError("no page in the pager's window");
    }
}

/*
 * Starts GuideActivity and pages its ViewPager to the third page, where the enter button appears.
 * Clicking that button records guide version 1 and goes to login, or to the main screen once a
 * user is signed in.
 */
package com.torrevan.joyshowcampus.view.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.user.login.PwdLoginActivity;
import com.torrevan.library.helper.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The guide pages shown on first run.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // Static flag reset so a pending login from another test does not change where the guide
        // leads.
        AppStartActivity.hasPendingLogin = false;
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theLastPageEntersTheLogin() {
        GuideActivity guide = AppRun.start(GuideActivity.class, new Intent());
        View enter = guide.findViewById(R.id.imageView_enter);
        // The enter button stays hidden until the last page, index 2, is shown; the idle lets the
        // page change take effect.
        assertEquals(View.GONE, enter.getVisibility());
        ((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(2);
        AppRun.idle(100);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertEquals(PwdLoginActivity.class.getName(), AppRun.next());
        assertEquals(1, (int) PreferenceHelper.getInstance().get("sp_current_app_guide_version_code", 0));
    }

    @Test
    public void aSignedInUserEntersTheMainScreen() {
        // With a login stored, the same click leads to the main screen instead of login.
        AppRun.login("13800000012");
        GuideActivity guide = AppRun.start(GuideActivity.class, new Intent());
        ((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(2);
        AppRun.idle(100);
        guide.findViewById(R.id.imageView_enter).performClick();
        assertEquals(AppRun.MAIN, AppRun.next());
    }
}

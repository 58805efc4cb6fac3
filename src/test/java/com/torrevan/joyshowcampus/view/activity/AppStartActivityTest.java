/*
 * Starts AppStartActivity under AppRun and follows where it leads: the privacy policy dialog and
 * its links, a second confirmation on decline, routing to the guide, login or main screen, the
 * launch ad, and a login deep link. The static policyAccepted and hasPendingLogin flags are reset
 * before each test; tests that skip the dialog set policyAccepted and the guide-version preference
 * first. Routing is checked by idling past the start delay and reading the next started activity
 * from AppRun.next.
 */
package com.torrevan.joyshowcampus.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.view.activity.common.webview.WebViewActivity;
import com.torrevan.joyshowcampus.view.activity.user.login.PwdLoginActivity;
import com.torrevan.library.helper.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * The start screen: privacy policy, routing after start, the login link.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // Static flags keep their values between tests, so they are reset so that one test cannot
        // decide how the next one starts.
        AppStartActivity.policyAccepted = false;
        AppStartActivity.hasPendingLogin = false;
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void acceptingThePolicyFetchesTheAdAndOpensTheGuide() {
        AppStartActivity start = AppRun.start(AppStartActivity.class, new Intent());
        assertTrue(AppRun.texts(start).contains("服务协议和隐私政策"));
        // Accepting the policy stores its version, creates an app token and requests the ad before
        // any routing happens.
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, (int) PreferenceHelper.getInstance().get("sp_current_app_policy_version_code", 0));
        assertTrue(PreferenceHelper.getInstance().get("apptoken", "").length() > 0);
        assertTrue(run.sent("AppV2/AppGlobal/appAdPictureGet") != null);
        // Below Android 11 only, the first request would sync the clock with the server first.
        assertEquals(0, run.count("AppV2/AppGlobal/severTimeFormatted"));
        // The start screen routes only after a delay, so the looper is idled 1200 ms before the
        // next start is read.
        AppRun.idle(1200);
        assertEquals(GuideActivity.class.getName(), AppRun.next());
    }

    /** The text view of the view tree that shows text, or null. */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theThreePolicyLinksOpenTheirPages() {
        AppRun.start(AppStartActivity.class, new Intent());
        TextView policy = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "《隐私政策》");
        Spanned text = (Spanned) policy.getText();
        String[] urls = {ApiUrls.disclaimerUrl, ApiUrls.privacyPolicyUrl, ApiUrls.childPrivacyPolicyUrl};
        String[] links = {"《服务协议》", "《隐私政策》", "《儿童隐私政策》"};
        for (int i = 0; i < links.length; i++) {
            // One past the link's first character lies inside its span, so getSpans does not also
            // pick up a span that ends where this one begins.
            int at = text.toString().indexOf(links[i]) + 1;
            text.getSpans(at, at, ClickableSpan.class)[0].onClick(policy);
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(urls[i], page.getStringExtra("URL"));
        }
    }

    @Test
    public void decliningTwiceLeavesTheApp() {
        AppStartActivity start = AppRun.start(AppStartActivity.class, new Intent());
        // The first decline only shows a second message; the second one closes the start screen.
        AppRun.click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(AppRun.texts(start).contains("若您不同意协议，则无法继续使用哟"));
        AppRun.click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(start.isFinishing());
    }

    @Test
    public void routesToLoginOrMainAfterTheGuideWasSeen() {
        // Policy accepted and guide version 1 stored: the start screen skips both and routes by
        // login state alone.
        AppStartActivity.policyAccepted = true;
        AppRun.pref("sp_current_app_guide_version_code", 1);
        AppRun.start(AppStartActivity.class, new Intent());
        AppRun.idle(1200);
        assertEquals(PwdLoginActivity.class.getName(), AppRun.next());
        // After login, the same start leads to the main screen instead of login.
        AppRun.login("13800000000");
        AppRun.start(AppStartActivity.class, new Intent());
        AppRun.idle(1200);
        assertEquals(AppRun.MAIN, AppRun.next());
    }

    @Test
    public void theAdIsSavedAndShownOnTheNextStartWithItsSkip() throws Exception {
        AppStartActivity.policyAccepted = true;
        AppRun.pref("sp_current_app_guide_version_code", 1);
        AppRun.login("13800000015");
        // An 8x8 PNG written into run.data is served as "ad.png", the picture URL that the ad
        // reply names.
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(run.data, "ad.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        run.reply("AppV2/AppGlobal/appAdPictureGet", "{\"result\":0,\"data\":{\"adUrl\":{\"adPicUrl\":\""
                + run.server.url() + "ad.png\"}}}");
        AppRun.start(AppStartActivity.class, new Intent());
        // The picture is downloaded in the background and its local path saved only then, hence
        // the polling.
        assertTrue(AppRun.until(() -> !PreferenceHelper.getInstance().get("adImgFileLocalPath", "").isEmpty()));
        String saved = PreferenceHelper.getInstance().get("adImgFileLocalPath", "");
        assertTrue(new File(saved).isFile());
        AppRun.idle(1200);
        assertEquals(AppRun.MAIN, AppRun.next());
        AppStartActivity second = AppRun.start(AppStartActivity.class, new Intent());
        TextView skip = second.findViewById(R.id.textView_skip_countdown);
        // Polls up to 100 times, about 90 ms each, until the countdown view is shown.
        for (int i = 0; i < 100 && skip.getVisibility() != View.VISIBLE; i++) {
            AppRun.idle(50); // the picture is decoded on the loader's own threads
            Thread.sleep(40);
        }
        assertEquals("跳过 3", skip.getText().toString());
        // While the ad is showing, the start screen has not routed on its own yet.
        assertNull(AppRun.next());
        skip.performClick();
        assertEquals(AppRun.MAIN, AppRun.next());
        // the same picture named again is not fetched again
        assertTrue(AppRun.until(() -> run.count("AppV2/AppGlobal/appAdPictureGet") == 2));
        AppRun.idle(300);
        assertEquals(1, run.count("ad.png"));
    }

    @Test
    public void anAdPictureThatFailsToLoadIsForgotten() {
        AppStartActivity.policyAccepted = true;
        AppRun.pref("sp_current_app_guide_version_code", 1);
        AppRun.login("13800000016");
        // The saved ad points at a local file that does not exist and a remote one the server does
        // not have.
        AppRun.pref("adImgFileLocalPath", new File(run.data, "gone.jpg").getPath());
        AppRun.pref("adImgFileRemotePath", run.server.url() + "gone.jpg");
        AppRun.start(AppStartActivity.class, new Intent());
        // the loader fails on its own threads
        assertTrue(AppRun.until(() -> "".equals(PreferenceHelper.getInstance().get("adImgFileLocalPath", "x"))));
        AppRun.idle(1200);
        assertEquals(AppRun.MAIN, AppRun.next());
    }

    @Test
    public void theLoginLinkLogsInByItself() {
        AppStartActivity.policyAccepted = true;
        AppRun.pref("sp_current_app_guide_version_code", 1);
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("joyshow://campus/login?loginName=13800000001&loginPwd=secret1"));
        AppRun.start(AppStartActivity.class, link);
        AppRun.idle(1200);
        assertEquals(PwdLoginActivity.class.getName(), AppRun.next());
        // The login screen then sends the credentials from the link without any input.
        AppRun.start(PwdLoginActivity.class, new Intent());
        Map<String, String> sent = run.sent("AppV2/AppExtraNeed/login");
        assertEquals("13800000001", sent.get("userPhoneNumber"));
        assertEquals("secret1", sent.get("loginKey"));
    }
}

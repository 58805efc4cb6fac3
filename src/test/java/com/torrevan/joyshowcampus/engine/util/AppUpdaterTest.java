/*
 * Exercises update checks across the login, about and main screens against the AppRun server.
 * setUp writes a small app.apk into run.data and queues a forced-update reply whose downloadUrl
 * points at the run's server, so the download can be served; tests replace that reply as needed. A
 * screen start or a button click sends the version request. The dialog is read through
 * ShadowDialog, and started activities are drained through opened. The tests share the static
 * AppUpdater.forcedUpdate and PreferenceHelper keys that record "don't alert again" and "already
 * notified for this version".
 */
package com.torrevan.joyshowcampus.engine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.MainActivity;
import com.torrevan.joyshowcampus.view.activity.common.webview.TransparentWebViewActivity;
import com.torrevan.joyshowcampus.view.activity.common.webview.WebViewActivity;
import com.torrevan.joyshowcampus.view.activity.mine.aboutus.AboutUsActivity;
import com.torrevan.joyshowcampus.view.activity.user.login.PwdLoginActivity;
import com.torrevan.library.helper.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

/**
 * The update checks: the login screen's forced update (offered, downloaded, handed to the
 * installer), the manual check of the about screen, the main screen's course race and prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {
    /**
     * Request key of the version endpoint, with the scheme written as "https/". The fallback test
     * swaps it to "http/" to address the other request.
     */
    private static final String VERSION = "https/app.school.example/AppV2/AppGlobal/getAppVersionInfo";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // Three bytes give app.apk a body, so the download the update button starts has something
        // to fetch.
        Files.write(new File(run.data, "app.apk").toPath(), new byte[] {1, 2, 3});
        // Version code 200 with forceUpdate "1" and needPopup "0"; tests that need another answer
        // replace this reply.
        run.reply(VERSION, "{\"result\":0,\"data\":{"
                + "\"versionCode\":\"200\",\"forceUpdate\":\"1\",\"updateContent\":\"修复了登录问题\",\"needPopup\":\"0\","
                + "\"downloadUrl\":\"" + run.server.url() + "app.apk\"}}");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aForcedUpdateIsOfferedAndDownloaded() {
        PwdLoginActivity login = AppRun.start(PwdLoginActivity.class, new Intent());
        run.sent(VERSION);
        // The reply alone sets the static forced flag.
        assertTrue(AppUpdater.forcedUpdate);
        assertTrue(AppRun.texts(login).contains("修复了登录问题"));
        // Storage is mounted and given room only after the dialog is shown and before the update
        // tap. The no-room test skips this and gets the storage message instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Dialog update = ShadowDialog.getLatestDialog();
        // A forced update hides the cancel button.
        assertFalse(AppRun.seen(update.findViewById(R.id.dlg_btn_cancel)));
        update.findViewById(R.id.dlg_btn_update).performClick();
        assertTrue(run.sent("app.apk") != null);
        // The one-element array lets the lambda store the found intent, because a captured local
        // has to be effectively final.
        Intent[] install = new Intent[1];
        // Polls until some started intent carries an action; opened(null) skips and drops those
        // without one.
        assertTrue(AppRun.until(() -> (install[0] = opened(null)) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    /** The next started activity of the class (null: with an action), skipping others. */
    private static Intent opened(Class<?> type) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (type == null ? i.getAction() != null : i.getComponent() != null
                    && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void theManualCheckSaysUpToDateOrOffersTheNewerVersion() throws Exception {
        // Version 105 without forceUpdate must give the up-to-date text, while 106 further down
        // must give an offer.
        run.reply(VERSION, "{\"result\":0,\"data\":{\"versionCode\":\"105\",\"needPopup\":\"0\"}}");
        AboutUsActivity about = AppRun.start(AboutUsActivity.class, new Intent());
        // Tapping rl_feedback starts the manual check on this screen.
        about.findViewById(R.id.rl_feedback).performClick();
        run.sent(VERSION);
        assertTrue(AppRun.until(() -> AppRun.texts(about).contains("已经是最新版本啦")));
        run.reply(VERSION, "{\"result\":0,\"data\":{\"versionCode\":\"106\",\"forceUpdate\":\"0\",\"downloadUrl\":\"http://dl.test/a.apk\","
                + "\"updateContent\":\"新的课表\",\"needPopup\":\"0\"}}");
        about.findViewById(R.id.rl_feedback).performClick();
        assertTrue(AppRun.until(() -> AppRun.texts(about).contains("新的课表")));
        // An optional update leaves the cancel button visible.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.dlg_btn_cancel).getVisibility());
    }

    @Test
    public void theMainScreenShowsTheCourseRaceThenThePromptThenThePromotionPage() throws Exception {
        // needPopup "1" with the race flag courseShowGameInActive and the prompt flag
        // promptInActive both "1". The race dialog comes first, then the prompt, then the
        // promotion page at url.
        run.reply(VERSION, "{\"result\":0,\"data\":{\"versionCode\":\"105\",\"needPopup\":\"1\","
                + "\"url\":\"http://promo.test/p.html\",\"gameInfo\":{\"courseShowGameInActive\":\"1\","
                + "\"courseShowGameInfo\":{\"pageUrl\":\"http://race.test/page\",\"imageTitle\":\"课程竞赛\","
                + "\"imageUrl\":\"http://race.test/a.jpg\"}},\"promptInfo\":{\"promptInActive\":\"1\","
                + "\"title\":\"新活动\",\"body\":\"活动内容\",\"btnText\":\"知道了\",\"promptAID\":\"p1\"}}}");
        AppRun.login("13800000022");
        MainActivity main = AppRun.start(MainActivity.class, new Intent());
        run.sent(VERSION);
        // Waits for a dialog that has the join button, which marks the race dialog.
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dlg_btn_join) != null));
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_courserace_checkbox_iswantnotalert)).setChecked(true);
        // Checking the box writes courserace_dialog_is_wantnot_alert at once, before any button is
        // tapped.
        assertTrue(PreferenceHelper.getInstance().get("courserace_dialog_is_wantnot_alert", false));
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_btn_join).performClick();
        AppRun.idle(200);
        // The race page opens in WebViewActivity. Its URL gets cloudUserGUID and haveTeacherRole
        // appended as a query, and its gameType is "2".
        Intent race = opened(WebViewActivity.class);
        assertEquals("http://race.test/page?cloudUserGUID=u-1&haveTeacherRole=false", race.getStringExtra("URL"));
        assertEquals("2", race.getStringExtra("gameType"));
        assertTrue(race.hasExtra("carouselImageInfo"));
        String shown = AppRun.texts(main);
        assertTrue(shown.contains("新活动") && shown.contains("活动内容") && shown.contains("知道了"));
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_checkbox_iswantnotalert)).setChecked(true);
        // The prompt's key is activity_dialog_is_wantnot_alert followed by promptAID, here "p1".
        assertTrue(PreferenceHelper.getInstance().get("activity_dialog_is_wantnot_alertp1", false));
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_btn_iknow).performClick();
        AppRun.idle(200);
        // After the prompt is closed, the promotion url opens in TransparentWebViewActivity with
        // cloudUserGUID appended.
        assertTrue(opened(TransparentWebViewActivity.class).getStringExtra("URL")
                .startsWith("http://promo.test/p.html?cloudUserGUID="));
    }

    @Test
    public void aFailingHostFallsBackAndAnOptionalUpdateIsOfferedOncePerVersion() throws Exception {
        String http = VERSION.replace("https/", "http/");
        // Removes the file VERSION plus ".json" from run.data, leaving the https request without
        // its reply, while a reply is queued under the http key.
        new File(run.data, VERSION + ".json").delete();
        run.reply(http, "{\"result\":0,\"data\":{\"versionCode\":\"106\",\"forceUpdate\":\"0\",\"needPopup\":\"1\","
                + "\"downloadUrl\":\"http://dl.test/a.apk\",\"updateContent\":\"可选更新\",\"url\":\"http://promo.test/p.html\"}}");
        AppRun.login("13800000023");
        MainActivity main = AppRun.start(MainActivity.class, new Intent());
        run.sent(http);
        // The https request must still have been tried before the http one answered.
        assertTrue(run.count(VERSION) > 0);
        assertTrue(AppRun.until(() -> AppRun.texts(main).contains("可选更新")));
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_btn_cancel).performClick();
        // Cancelling records has_notify_user_update_client followed by the version code, here 106.
        assertTrue(PreferenceHelper.getInstance().get("has_notify_user_update_client106", false));
        // With needPopup "1", the promotion page opens once the update dialog is dismissed.
        assertTrue(opened(TransparentWebViewActivity.class) != null);

        // A second main screen opens the promotion page again but skips the update text, because
        // the 106 key is already set.
        MainActivity again = AppRun.start(MainActivity.class, new Intent());
        assertTrue(AppRun.until(() -> opened(TransparentWebViewActivity.class) != null));
        assertFalse(AppRun.texts(again).contains("可选更新"));
    }

    @Test
    public void theMainScreenAsksAgainOnEachReturnWhileAnUpdateIsForced() {
        AppRun.login("13800000024");
        // Kept as a controller so the screen can be paused and resumed.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        run.sent(VERSION);
        assertTrue(AppRun.until(() -> AppUpdater.forcedUpdate));
        // Each resume while forcedUpdate is true sends the version request again, giving two
        // requests in all.
        main.pause().resume();
        assertTrue(AppRun.until(() -> run.count(VERSION) == 2));
    }

    @Test
    public void withNoRoomToDownloadTheUpdateSaysSo() {
        // No storage state is set in this test, so the update tap must report missing storage.
        PwdLoginActivity login = AppRun.start(PwdLoginActivity.class, new Intent());
        run.sent(VERSION);
        assertTrue(AppRun.until(() -> AppRun.texts(login).contains("修复了登录问题")));
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_btn_update).performClick();
        assertTrue(AppRun.texts(login).contains("未检测到外部存储"));
        // No download request may reach the server when storage is missing.
        assertEquals(0, run.count("app.apk"));
    }
}

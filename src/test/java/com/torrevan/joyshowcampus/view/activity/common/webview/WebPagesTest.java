/*
 * Drives WebViewActivity and TransparentWebViewActivity under Robolectric against the run's
 * server, opening each from an Intent whose extras pick the mode: feedback, contest share or JS.
 * Each test gets a fresh AppRun and login in setUp, which tearDown stops, so no server state
 * carries between tests. Link handling is checked by calling the shadow's WebViewClient directly
 * and comparing the web view's last loaded URL before and after.
 */
package com.torrevan.joyshowcampus.view.activity.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.introduce.GetCarouselImageBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * The web page's feedback mode with its customer-service dialog, its share of a contest page, its
 * WeChat links, and the transparent web page with its app links and a picture's load error.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000023");
        // The share test writes its picture to external storage and checks that the file is
        // non-empty, so storage is reported as mounted before any screen starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theFeedbackPageOffersTheCustomerService() {
        // isFeedback puts the page in feedback mode, and postData travels with the URL.
        Intent feedback = new Intent().putExtra("URL", run.server.url() + "feedback").putExtra("TITLE", "意见反馈")
                .putExtra("isFeedback", true).putExtra("postData", "cloudUserGUID=u-1");
        Activity page = AppRun.start(WebViewActivity.class, feedback);
        assertTrue(AppRun.texts(page).contains("意见反馈"));
        // In feedback mode the right-hand toolbar text opens the customer-service dialog whose
        // working-hours text is checked next.
        page.findViewById(R.id.rightTV).performClick();
        assertTrue(AppRun.texts(page).contains("工作日 9:00-18:00，请在意见反馈中留言，客服会尽快回复您。"));
    }

    @Test
    public void aWeChatLinkIsHandedToTheSystem() {
        Activity page = AppRun.start(WebViewActivity.class, new Intent().putExtra("URL", run.server.url() + "pay"));
        WebView web = page.findViewById(R.id.webview);
        // True means the client consumed the link instead of loading it, and the system then
        // receives an ACTION_VIEW intent with the same URI.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=7"));
        Intent wechat = AppRun.nextIntent();
        assertEquals(Intent.ACTION_VIEW + " weixin://wap/pay?prepayid=7", wechat.getAction() + " " + wechat.getData());
        // The web view still shows the pay page, so the weixin link was never loaded into it.
        assertEquals(run.server.url() + "pay", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aContestPageIsSharedToWeChat() {
        GetCarouselImageBean.DataBean contest = new GetCarouselImageBean.DataBean();
        contest.setImageTitle("乐现之星");
        Intent open = new Intent().putExtra("URL", run.server.url() + "contest").putExtra("TITLE", "大赛")
                .putExtra("gameType", "2").putExtra("carouselImageInfo", contest);
        Activity page = AppRun.start(WebViewActivity.class, open);
        assertTrue(AppRun.texts(page).contains("分享"));
        page.findViewById(R.id.backImageView).performClick();
        // Here the back image acts as the share button; its popup lists targets, and child 1 is
        // the WeChat one, as the platform name in the assertion shows.
        ViewGroup targets = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        targets.getChildAt(1).performClick();
        // OnekeyShare.SHOWN collects each share that is shown, so its last entry is the one this
        // click produced.
        OnekeyShare shared = OnekeyShare.SHOWN.get(OnekeyShare.SHOWN.size() - 1);
        assertEquals("Wechat|乐现之星|" + ApiUrls.joinInShareUrl, shared.platform + "|" + shared.title + "|" + shared.url);
        assertTrue(new File(shared.imagePath).length() > 0);
    }

    @Test
    public void theTransparentPageKeepsAppLinksAndStaysOpenWhenAPictureFailsToLoad() {
        Intent open = new Intent().putExtra("URL", run.server.url() + "promotion").putExtra("JS", true);
        Activity page = AppRun.start(TransparentWebViewActivity.class, open);
        WebView web = page.findViewById(R.id.webview);
        assertEquals(run.server.url() + "promotion", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://openCourse?id=7"));
        assertEquals(run.server.url() + "promotion", shadowOf(web).getLastLoadedUrl());
        // A page link that only names an app link in its query is a page, not an app link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, run.server.url() + "next?back=app://home");
        assertEquals(run.server.url() + "next?back=app://home", shadowOf(web).getLastLoadedUrl());
        // A failed load of a picture that is not the main frame (isForMainFrame false) must leave
        // the page open; the other request methods only fill the interface.
        shadowOf(web).getWebViewClient().onReceivedError(web, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(run.server.url() + "next/picture.png");
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        }, null);
        assertFalse(page.isFinishing());
    }
}

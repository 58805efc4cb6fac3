package com.torrevan.joyshowcampus.engine.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.library.helper.AppContext;
import com.torrevan.library.helper.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Sharing a class-video clip: the "share to" popup, a platform tap, and the link the code builds
 * handed to the share kit with the app's share picture copied to the app's folder; the host hears
 * of the share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareVideoOperationTest {

    @Test
    public void momentsGetsTheClipLinkWithTitleAndDescriptionTogether() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Points the app at the stand-in before ApiUrls fixes its addresses, whichever test runs first.
        new AppRun().stop();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> shared = new ArrayList<>();
        ShareVideoOperation share = new ShareVideoOperation(host, shared::add);
        share.setShareContent("三年级二班", "2026-12-15 08:00-08:45", "语文课");
        share.setShareParams("s1", "k2", "dev3", "100", "200");
        OnekeyShare.SHOWN.clear();
        FileUtils.getAppDir().mkdirs(); // the app's folder is fixed once per process, tests share it

        share.showPlatformPicker();
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        OnekeyShare.shareSucceeds = true;
        AppRun.tap(popup, "朋友圈");
        AppRun.idle(100);

        OnekeyShare shown = OnekeyShare.SHOWN.get(0);
        assertEquals(WechatMoments.NAME, shown.platform);
        assertEquals(ApiUrls.onlineVideoShareUrl + "shareId=s1&uk=k2&deviceGUID=dev3&startTime=100&endTime=200&title=语文课", shown.url);
        assertEquals(shown.url, shown.titleUrl);
        assertEquals("三年级二班\n2026-12-15 08:00-08:45", shown.title);
        assertEquals("2026-12-15 08:00-08:45", shown.text);
        File picture = new File(FileUtils.getAppDir(), "video_share.png");
        assertEquals(picture.getPath(), shown.imagePath);
        assertTrue(picture.length() > 0);
        assertEquals(1, shared.size());
    }
}

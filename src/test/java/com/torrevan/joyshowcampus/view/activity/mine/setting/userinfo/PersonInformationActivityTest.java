/*
 * Covers the profile screen: setUp caches nickname, real name and role type 3. The first test
 * checks both names are shown and that the real-name row leads to ModifyRealNameActivity. There a
 * name with a space and a mark is refused, and 李四 is sent once with userIdent 3 and cached. The
 * avatar tests go through takePhoto, which opens the avatar menu, picks its first row and lets
 * answer complete the camera request (10002) and then the crop request (10003). Each answer writes
 * three bytes to the file the intent names. A refused upload shows the server's info text and
 * leaves the head image unset, while an accepted one sends file part 0.jpg and caches the returned
 * URL.
 */
package com.torrevan.joyshowcampus.view.activity.mine.setting.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.torrevan.backend.BackendStandIn;
import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.user.login.LoginInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.UserRoleBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.image.PickImageOperationTest;
import com.torrevan.library.helper.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;


/**
 * The profile and its real name change.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonInformationActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // The avatar reply carries the image URL in data, and the success test expects that URL as
        // the cached head image.
        run = new AppRun().reply("AppV2/AppMineCPStudent/changeUserName", "{\"result\":0,\"info\":\"ok\"}")
                .reply("AppV2/AppGlobal/uploadCloudUserHeadImage", "{\"result\":0,\"data\":\"http://img.test/head.jpg\"}");
        AppRun.login("13800000016");
        // Each cached bean is changed and written back, so the profile opens with the nickname and
        // real name it is expected to show.
        LoginInfoBean.DataBean user = UserInfoCache.getLoginInfo();
        user.setCloudUserNickName("小张");
        UserInfoCache.setLoginInfo(user);
        UserRoleBean.DataBean roles = UserInfoCache.getUserRoleInfo();
        roles.setCloudUserName("张三");
        UserInfoCache.setUserRoleInfo(roles);
        CurRoleInfoBean role = new CurRoleInfoBean();
        // Role type 3 is what the rename request later carries as userIdent.
        role.setRoleType("3");
        UserInfoCache.setCurRoleInfo(role);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theProfileShowsTheNamesAndTheRealNameIsChanged() {
        PersonInformationActivity profile = AppRun.start(PersonInformationActivity.class, new Intent());
        String shown = AppRun.texts(profile);
        assertTrue(shown.contains("张三"));
        assertTrue(shown.contains("小张"));
        profile.findViewById(R.id.layout_real_name).performClick();
        assertEquals(ModifyRealNameActivity.class.getName(), AppRun.next());

        ModifyRealNameActivity rename = AppRun.start(ModifyRealNameActivity.class, new Intent());
        // With an empty field, the rename screen shows its hint text.
        assertTrue(AppRun.texts(rename).contains("请输入姓名"));
        ((EditText) rename.findViewById(R.id.real_name_edit)).setText("李 四!");
        rename.findViewById(R.id.toolbar_right_item).performClick();
        // A space and an exclamation mark fail the format check before anything is sent.
        assertTrue(AppRun.texts(rename).contains("姓名格式不正确"));
        ((EditText) rename.findViewById(R.id.real_name_edit)).setText("李四");
        rename.findViewById(R.id.toolbar_right_item).performClick();
        Map<String, String> sent = run.sent("AppV2/AppMineCPStudent/changeUserName");
        assertEquals("李四", sent.get("cloudUserName"));
        assertEquals("3", sent.get("userIdent"));
        assertTrue(AppRun.until(() -> "李四".equals(UserInfoCache.getUserRoleInfo().getCloudUserName())));
        // A successful rename updates the cached role info and the current role's role name.
        assertEquals("李四", UserInfoCache.getCurRoleInfo().getRoleName());
        // Exactly one request in total shows the refused attempt never reached the server.
        assertEquals(1, run.count("AppV2/AppMineCPStudent/changeUserName"));
    }

    /** Lets the app that the intent asks for write its output file and answer OK. */
    public static void answer(Activity host, int requestCode) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        // The request code must match, so camera and crop have to be answered in the order they
        // were started.
        assertEquals(requestCode, asked.requestCode);
        Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo and the crop are written to the app's temp folder, which the uri names.
        Files.write(new File(FileUtils.getTempDir(), out.getLastPathSegment()).toPath(), new byte[] {1, 2, 3});
        // The result intent is empty, so the screen has to read the image from the output file it
        // named itself.
        shadowOf(host).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
    }

    /** Opens the profile, takes a photo from its avatar menu and crops it; the profile. */
    private static PersonInformationActivity takePhoto() throws Exception {
        // The avatar tap is expected to leave the menu as the latest popup window.
        PersonInformationActivity profile = PickImageOperationTest.tapAvatar();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popup_menu_list);
        // Row 0 is tapped, and the two answers that follow come in the camera-then-crop order.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        // The pause gives the menu choice time to start the camera request before answer reads it.
        AppRun.idle(100);
        answer(profile, 10002);
        answer(profile, 10003);
        return profile;
    }

    @Test
    public void aRefusedAvatarShowsTheServerTextAndKeepsTheOldOne() throws Exception {
        // Result 1 with an info text replaces the ok reply before the upload runs, so the first
        // upload is refused.
        run.reply("AppV2/AppGlobal/uploadCloudUserHeadImage", "{\"result\":1,\"info\":\"图片格式不支持\"}");
        PersonInformationActivity profile = takePhoto();
        run.sent("AppV2/AppGlobal/uploadCloudUserHeadImage");
        assertTrue(AppRun.until(() -> AppRun.texts(profile).contains("图片格式不支持")));
        // The refused upload does not touch the head image in the cached login info.
        assertEquals("", UserInfoCache.getLoginInfo().getHeadImage());
    }

    @Test
    public void aTakenPhotoIsCroppedAndUploadedAsTheAvatar() throws Exception {
        takePhoto();
        assertTrue(run.sent("AppV2/AppGlobal/uploadCloudUserHeadImage") != null);
        for (BackendStandIn.Recorded r : run.server.requests()) {
            if (r.path.endsWith("uploadCloudUserHeadImage")) {
                // Whatever temp name the crop used, the upload carries a single file part named
                // 0.jpg.
                assertEquals("[0.jpg]", r.fileParts.toString());
            }
        }
        assertTrue(AppRun.until(() -> "http://img.test/head.jpg".equals(UserInfoCache.getLoginInfo().getHeadImage())));
    }
}

/*
 * Drives photo choosing from the profile screen's avatar. Each test opens
 * PersonInformationActivity, taps the avatar and a popup menu row found by its text, then plays
 * activity results back through Robolectric's activity shadow. An album pick must start the album
 * screen and then a crop intent. With no crop app, the picked photo must be uploaded as it is. A
 * denied camera permission must show its message and start nothing after the permission request.
 * allowPhotos has to run before the screen opens; tapAvatar does both steps and is public so other
 * tests can reuse it.
 */
package com.torrevan.joyshowcampus.engine.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.common.fileviewer.SystemAlbumShowActivity;
import com.torrevan.joyshowcampus.view.activity.mine.setting.userinfo.PersonInformationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Choosing a photo through a host (the avatar of the profile screen): the bottom menu, the
 * app's album with the count and limit, and the single pick sent on to the crop screen; a refused
 * camera permission is told and opens no camera.
 */
@RunWith(RobolectricTestRunner.class)
public class PickImageOperationTest {
    private AppRun run;

    @After
    public void stop() {
        // Stops only the run's server here, not the whole run.
        run.server.stop();
    }

    @Test
    public void albumPickOpensTheAlbumThenCropsTheChosenPhoto() throws Exception {
        run = new AppRun();
        AppRun.login("13800000000");
        PersonInformationActivity host = tapAvatar();
        tapMenuRow("从相册选择");

        // The album screen has to be the first activity started for a result after the menu tap.
        // It is asserted with request code 10001, a current image count of 0 and a limit of 1.
        ShadowActivity.IntentForResult album = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(SystemAlbumShowActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(10001, album.requestCode);
        assertEquals(0, album.intent.getIntExtra("currentImageCount", -1));
        assertEquals(1, album.intent.getIntExtra("max_photo_num", -1));

        // Only a path under the external cache dir; no file is written there, because the path is
        // just handed back as the album's answer.
        String photo = RuntimeEnvironment.getApplication().getExternalCacheDir() + "/p1.jpg";
        // Replays the album's answer as RESULT_OK with an all_path array holding one path. The
        // host must react by starting the crop intent read next.
        shadowOf(host).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putExtra("all_path", new String[]{photo}));
        ShadowActivity.IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        // The crop request uses the crop action, request code 10003 and a square 770 by 770
        // output.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(10003, crop.requestCode);
        assertEquals(770, crop.intent.getIntExtra("outputX", 0));
        assertEquals(770, crop.intent.getIntExtra("outputY", 0));
    }

    @Test
    public void withNoCropScreenThePickedPhotoIsUploadedUncropped() throws Exception {
        // Queues a result 0 reply with an image URL for the head-image upload, so the upload can
        // complete.
        run = new AppRun().reply("AppV2/AppGlobal/uploadCloudUserHeadImage", "{\"result\":0,\"data\":\"http://img.test/head.jpg\"}");
        AppRun.login("13800000000");
        String photo = AppRun.photo("p2.png");
        PersonInformationActivity host = tapAvatar();
        tapMenuRow("从相册选择");
        ShadowActivity.IntentForResult album = shadowOf(host).getNextStartedActivityForResult();
        // The device has no app for the crop action.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(host).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("all_path", new String[]{photo}));
        // The upload request has to reach the server once the album result is handled.
        assertTrue(run.sent("AppV2/AppGlobal/uploadCloudUserHeadImage") != null);
    }

    @Test
    public void aRefusedCameraPermissionIsToldAndNoCameraOpens() throws Exception {
        run = new AppRun();
        AppRun.login("13800000000");
        // Skips allowPhotos, so the camera permission is not granted and tapping 拍照 has to request
        // it.
        PersonInformationActivity host = AppRun.start(PersonInformationActivity.class, new Intent());
        host.findViewById(R.id.layout_avatar).performClick();
        tapMenuRow("拍照");
        // The host's last permission request must ask for CAMERA first.
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // Answers with a denial under the request code the host used.
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(AppRun.texts(host).contains(host.getString(R.string.string_camera_permission_deny)));
        assertEquals(3, shadowOf(host).getNextStartedActivityForResult().requestCode); // the permission ask
        // Nothing is started after the permission request, so no camera intent follows the denial.
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }

    /** Touches a word of the photo menu shown last ("拍照", "从相册选择") once the menu shows. */
    private static void tapMenuRow(String word) {
        // Waits 100 ms so the menu is showing before the latest popup window is read.
        AppRun.idle(100);
        // Touches the view in the latest popup's content whose text matches the word.
        AppRun.touch(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), word);
    }

    /** Grants the photo permissions and mounts a storage with room, before a photo screen opens. */
    public static void allowPhotos() {
        // Grants both permissions the photo paths check: reading external storage and the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers block counts for the external storage directory, so free-space checks through
        // StatFs see room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 20000, 20000, 20000);
    }

    /** With the photo permissions and a mounted storage, opens the profile and taps its avatar. */
    public static PersonInformationActivity tapAvatar() {
        // Permissions and storage have to be in place before the screen opens.
        allowPhotos();
        PersonInformationActivity host = AppRun.start(PersonInformationActivity.class, new Intent());
        // The avatar tap is what shows the photo menu that tapMenuRow reads.
        host.findViewById(R.id.layout_avatar).performClick();
        return host;
    }
}

package com.torrevan.joyshowcampus.engine.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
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
 * app's album with the count and limit, and the single pick sent on to the crop screen; a photo
 * taken goes to the crop screen too, and the cropped file is compressed and uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class PickImageOperationTest {
    private AppRun run;

    @After
    public void stop() {
        run.server.stop();
    }

    private PersonInformationActivity host;

    /** Opens the profile screen and taps the avatar row, then the menu row at index which. */
    private void pickAvatar(int which) throws Exception {
        run = new AppRun();
        AppRun.login("13800000000");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 20000, 20000, 20000);
        host = AppRun.start(PersonInformationActivity.class, new Intent());

        host.findViewById(R.id.layout_avatar).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = menu.findViewById(R.id.popup_menu_list);
        list.measure(0, 0);
        list.layout(0, 0, 600, 1000);
        list.performItemClick(list.getChildAt(which), which, which);
        AppRun.idle(100);
    }

    @Test
    public void albumPickOpensTheAlbumThenCropsTheChosenPhoto() throws Exception {
        pickAvatar(1);
        ShadowActivity.IntentForResult album = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(SystemAlbumShowActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(10001, album.requestCode);
        assertEquals(0, album.intent.getIntExtra("currentImageCount", -1));
        assertEquals(1, album.intent.getIntExtra("max_photo_num", -1));

        String photo = RuntimeEnvironment.getApplication().getExternalCacheDir() + "/p1.jpg";
        shadowOf(host).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putExtra("all_path", new String[]{photo}));
        ShadowActivity.IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(10003, crop.requestCode);
        assertEquals(770, crop.intent.getIntExtra("outputX", 0));
        assertEquals(770, crop.intent.getIntExtra("outputY", 0));
    }

    @Test
    public void aPhotoTakenAndCroppedIsCompressedAndUploadedAsTheAvatar() throws Exception {
        pickAvatar(0);
        run.reply("AppV2/AppGlobal/uploadCloudUserHeadImage", "{\"result\":0,\"data\":\"http://img.example/a.jpg\"}");
        ShadowActivity.IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(10002, camera.requestCode);
        shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        ShadowActivity.IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        AppRun.photo(output.getLastPathSegment());
        shadowOf(host).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        run.sent("AppV2/AppGlobal/uploadCloudUserHeadImage");
        for (int i = 0; i < 50 && UserInfoCache.getLoginInfo().getHeadImage().isEmpty(); i++) {
            AppRun.idle(100);
        }
        assertEquals("[0.jpg]", run.server.requests().get(run.server.requests().size() - 1).fileParts.toString());
        assertEquals("http://img.example/a.jpg", UserInfoCache.getLoginInfo().getHeadImage());
    }
}

/*
 * Checks the grade picker, the big image viewer in its two modes, and the class notice's image
 * grid. The viewer is started with a list of paths, a position and isEdit. In edit mode it deletes
 * images and returns the rest as all_path. In view mode it saves the current image after a storage
 * permission check and announces the file with a media scan broadcast. The notice test only
 * inspects the intent that the grid builds, showing which extras put the viewer in view mode.
 * setUp creates and tearDown stops the fake server that serves the saved image.
 */
package com.torrevan.joyshowcampus.view.activity.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.SelectGradeActivity;
import com.torrevan.joyshowcampus.view.activity.myclass.notify.ShowClassNotifyActivity;
import com.torrevan.library.helper.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Picking a grade; the big image viewer: deleting in edit mode, saving in view mode, and a
 * notice's picture opening it in view mode.
 */
@RunWith(RobolectricTestRunner.class)
public class PickAndViewTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aPickedGradeIsKeptAndTheMainScreenOpened() {
        SelectGradeActivity grades = AppRun.start(SelectGradeActivity.class, new Intent());
        TextView label = grades.findViewById(R.id.txt_grade2);
        // The label is set by hand so the expected name is known; the row click stores whatever
        // text the label shows.
        label.setText("二年级");
        grades.findViewById(R.id.row_grade2).performClick();
        assertEquals("二年级", PreferenceHelper.getInstance().get("gradeName", ""));
        // After the grade is stored, the main screen is the next one started.
        assertEquals(AppRun.MAIN, AppRun.next());
    }

    @Test
    public void anImageIsDeletedInEditMode() {
        // Two local paths starting at position 0. isEdit is not passed, yet deletion below works,
        // so edit mode applies without it.
        Intent intent = new Intent().putStringArrayListExtra("list", new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg")))
                .putExtra("position", 0);
        Activity viewer = AppRun.start(BigImgViewerActivity.class, intent);
        // The counter is position plus one over the list size: (1/2) at start and (1/1) once one
        // image is gone.
        assertTrue(AppRun.texts(viewer).contains("(1/2)"));
        viewer.findViewById(R.id.right).performClick();
        // Confirming the dialog deletes the current image, /a.jpg.
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppRun.texts(viewer).contains("(1/1)"));
        viewer.findViewById(R.id.back).performClick();
        // Back returns the remaining paths as all_path, here only /b.jpg.
        assertArrayEquals(new String[] {"/b.jpg"},
                Shadows.shadowOf(viewer).getResultIntent().getStringArrayExtra("all_path"));
    }

    @Test
    public void aSwipedToImageIsSavedInViewModeOnlyWithPermission() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // A small real PNG, served as b.png, gives the save real image bytes to write.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
                new FileOutputStream(new File(run.data, "b.png")));
        Intent intent = new Intent().putStringArrayListExtra("list", new ArrayList<>(Arrays.asList(
                run.server.url() + "a.png", run.server.url() + "b.png"))).putExtra("isEdit", false);
        Activity viewer = AppRun.start(BigImgViewerActivity.class, intent);
        viewer.findViewById(R.id.save).performClick();
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(viewer).getLastRequestedPermission();
        // Both permissions are denied, so the viewer reports that it may not save.
        viewer.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(AppRun.texts(viewer).contains("没有保存权限"));

        // Granting both permissions lets the next save go ahead.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((ViewPager) viewer.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Swiping to item 1 makes b.png the current image, shown as (2/2).
        assertTrue(AppRun.texts(viewer).contains("(2/2)"));
        viewer.findViewById(R.id.save).performClick();
        // The save finishes later, so the test waits for the media scan broadcast that signals it.
        assertTrue(AppRun.until(() -> !Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty()));
        Intent scan = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        // The saved file is not empty, and its path appears in the saved message.
        assertTrue(saved.length() > 0 && AppRun.texts(viewer).contains("图片已保存到" + saved.getPath()));
    }

    @Test
    public void aNoticePictureOpensTheViewerInViewMode() {
        // Two image addresses; tapping the second must open the viewer at position 1, in view
        // mode, with both images.
        String notice = "[{\"title\":\"春游\",\"imageList\":[\"http://img.example/1.jpg\",\"http://img.example/2.jpg\"]}]";
        Activity screen = AppRun.start(ShowClassNotifyActivity.class, new Intent().putExtra("json", notice));
        GridView grid = screen.findViewById(R.id.image_grid_view);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent opened = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(BigImgViewerActivity.class.getName(), opened.getComponent().getClassName());
        // Packed into one string so all three extras are compared at once. The defaults -1 and
        // true would show if an extra were missing.
        assertEquals("1 false 2", opened.getIntExtra("position", -1) + " " + opened.getBooleanExtra("isEdit", true)
                + " " + opened.getStringArrayListExtra("list").size());
    }
}

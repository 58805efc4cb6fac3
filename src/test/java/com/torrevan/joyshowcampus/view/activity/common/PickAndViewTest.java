package com.torrevan.joyshowcampus.view.activity.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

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
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Picking a grade, deleting an image in the big image viewer, and a notice's picture opening in
 * the viewer read-only, with saving in place of deleting.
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
        label.setText("二年级");
        grades.findViewById(R.id.row_grade2).performClick();
        assertEquals("二年级", PreferenceHelper.getInstance().get("gradeName", ""));
        assertEquals(AppRun.MAIN, AppRun.next());
    }

    @Test
    public void anImageIsDeletedInEditMode() {
        Intent intent = new Intent().putStringArrayListExtra("list", new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg")))
                .putExtra("position", 0);
        Activity viewer = AppRun.start(BigImgViewerActivity.class, intent);
        assertTrue(AppRun.texts(viewer).contains("(1/2)"));
        viewer.findViewById(R.id.right).performClick();
        AppRun.click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppRun.texts(viewer).contains("(1/1)"));
        viewer.findViewById(R.id.back).performClick();
        assertArrayEquals(new String[] {"/b.jpg"},
                Shadows.shadowOf(viewer).getResultIntent().getStringArrayExtra("all_path"));
    }

    @Test
    public void aNoticePictureOpensReadOnly() {
        String notice = "[{\"title\":\"春游\",\"imageList\":[\"http://img.example/1.jpg\",\"http://img.example/2.jpg\"]}]";
        Activity screen = AppRun.start(ShowClassNotifyActivity.class, new Intent().putExtra("json", notice));
        GridView grid = screen.findViewById(R.id.image_grid_view);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent opened = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(1, opened.getIntExtra("position", -1));
        Activity viewer = AppRun.start(BigImgViewerActivity.class, opened);
        assertTrue(AppRun.texts(viewer).contains("(2/2)"));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.save).getVisibility());
    }
}

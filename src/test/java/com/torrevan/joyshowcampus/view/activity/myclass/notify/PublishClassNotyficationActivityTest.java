/*
 * Starts the class notice publishing screen as a head teacher and as a schoolmaster and checks the
 * refusals and the fields each publish request sends. A head teacher's notice goes to the role's
 * class. A schoolmaster must choose classes in a separate chooser, whose result comes back to the
 * screen as an activity result. The picture test walks the grid from its "+" cell through the
 * photo menu, the album result and the big image viewer. The tap helper builds each grid cell from
 * the adapter before clicking it.
 */
package com.torrevan.joyshowcampus.view.activity.myclass.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.common.BigImgViewerActivity;
import com.torrevan.joyshowcampus.view.activity.master.notify.ChooseClassForMasterActivity;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Map;

/**
 * A head teacher publishes a class notice without pictures; an empty title is refused; a
 * schoolmaster first picks the classes (none picked is refused). With
 * pictures: the grid's "+" cell opens the photo menu, the album's picks fill the grid, a tapped
 * picture opens the big image viewer whose list replaces the grid's, and publishing compresses
 * and uploads the pictures and sends the uploaded addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishClassNotyficationActivityTest {
    /**
     * Path of the head teacher's publish request, used for both the reply and the check.
     */
    private static final String PUBLISH = "AppV2/AppHomeTeacher/publishClassNotice";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000010");
        MyClassFragmentTest.asRole("2", "1", "c1");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aNoticeIsPublishedToTheClass() throws Exception {
        run.reply(PUBLISH, "{\"result\":0,\"data\":{}}");
        PublishClassNotyficationActivity screen = AppRun.start(PublishClassNotyficationActivity.class, new Intent());
        screen.findViewById(R.id.publish).performClick();
        // Publishing with an empty title is refused with a title prompt.
        assertTrue(AppRun.texts(screen).contains("请输入标题"));

        ((EditText) screen.findViewById(R.id.title_edit)).setText("家长会");
        ((EditText) screen.findViewById(R.id.notify_details_edit)).setText("周五下午三点");
        screen.findViewById(R.id.publish).performClick();
        Map<String, String> sent = run.sent(PUBLISH);
        // classGUIDArray holds the role's class and imageList is empty with no pictures picked;
        // joining the fields lets one assertion show all four.
        assertEquals("[c1]|家长会|周五下午三点|[]", sent.get("classGUIDArray") + "|" + sent.get("title") + "|"
                + sent.get("details") + "|" + sent.get("imageList"));
        // The screen finishes after a successful publish; its texts are the assertion message if
        // it does not.
        assertTrue(AppRun.texts(screen), AppRun.until(screen::isFinishing));
    }

    @Test
    public void aSchoolmasterPicksTheClassesFirst() throws Exception {
        // Role "1" with empty values sets up a schoolmaster with no class of its own.
        MyClassFragmentTest.asRole("1", "", "");
        run.reply("AppV2/AppHomeHead/getClassList", "{\"result\":0,\"data\":[{\"className\":\"一班\",\"classGUID\":\"c1\","
                + "\"cameras\":[{\"cameraGUID\":\"cam1\",\"cameraType\":\"1\"}]},{\"className\":\"二班\",\"classGUID\":\"c2\"}]}")
                .reply("AppV2/AppHomeHead/publishHeadMasterNotice", "{\"result\":0,\"data\":{}}");
        PublishClassNotyficationActivity screen = AppRun.start(PublishClassNotyficationActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.title_edit)).setText("期末安排");
        screen.findViewById(R.id.publish).performClick();
        // With a title but no class picked, publishing is refused with a class prompt.
        assertTrue(AppRun.texts(screen).contains("请选择班级"));

        screen.findViewById(R.id.layout_class_classes).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(screen).getNextStartedActivityForResult();
        // The chooser is started for a result with request code 4, and the result below is
        // delivered for the same intent.
        assertEquals(4, choose.requestCode);
        ChooseClassForMasterActivity chooser = AppRun.start(ChooseClassForMasterActivity.class, choose.intent);
        assertEquals("s1", run.sent("AppV2/AppHomeHead/getClassList").get("schoolGUID"));
        // Polls until both classes from the class list reply are rows.
        assertTrue(AppRun.until(() -> ((ListView) chooser.findViewById(R.id.class_list_view)).getAdapter().getCount() == 2));
        chooser.findViewById(R.id.select_all_button).performClick();
        chooser.findViewById(R.id.btn_confirm).performClick();
        // The result reaches the publishing screen as a parcel, as it does on a device.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        shadowOf(chooser).getResultIntent().writeToParcel(parcel, 0);
        // The parcel is rewound to position 0 before reading; without it createFromParcel would
        // start at the end of the written data.
        parcel.setDataPosition(0);
        shadowOf(screen).receiveResult(choose.intent, Activity.RESULT_OK, Intent.CREATOR.createFromParcel(parcel));
        // Select all picked both classes, so the count reads "2".
        assertEquals("2", ((android.widget.TextView) screen.findViewById(R.id.selected_class_count)).getText().toString());

        screen.findViewById(R.id.publish).performClick();
        Map<String, String> sent = run.sent("AppV2/AppHomeHead/publishHeadMasterNotice");
        // The schoolmaster's request uses classGUIDs, not classGUIDArray, and sends isNeedReply
        // "1".
        assertEquals("[c1, c2]|期末安排|1", sent.get("classGUIDs") + "|" + sent.get("title") + "|" + sent.get("isNeedReply"));
    }

    private static void tap(GridView grid, int position) {
        // The cell view comes from the adapter because the grid is not laid out; the idle lets
        // posted work, such as a popup, run.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        AppRun.idle(100);
    }

    @Test
    public void picturesArePickedPreviewedAndUploadedWithTheNotice() throws Exception {
        // The upload reply holds a single address, matching the one picture left after the viewer.
        run.reply(PUBLISH, "{\"result\":0,\"data\":{}}").reply("AppV2/AppHomeTeacher/uploadClassNoticeImage",
                "{\"result\":0,\"data\":[\"http://img.example/n1.jpg\"]}");
        String[] photos = {AppRun.photo("a.png"), AppRun.photo("b.png")};
        PublishClassNotyficationActivity screen = AppRun.start(PublishClassNotyficationActivity.class, new Intent());
        GridView grid = screen.findViewById(R.id.notify_pic_gv);
        // An empty grid has one cell, the "+" cell.
        assertEquals(1, grid.getAdapter().getCount());

        tap(grid, 0);
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_menu_list);
        // Menu item 1 opens the album for a result.
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        // The album is limited to 8 pictures.
        assertEquals(8, album.intent.getIntExtra("max_photo_num", 0));
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("all_path", photos));
        // Two picked pictures plus the "+" cell make 3 cells.
        assertEquals(3, grid.getAdapter().getCount());

        // Cell 0 is now a picture, so the tap opens the big image viewer instead of the menu.
        tap(grid, 0);
        ShadowActivity.IntentForResult viewer = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(BigImgViewerActivity.class.getName(), viewer.intent.getComponent().getClassName());
        // The viewer gets every picked path, in order.
        assertEquals(Arrays.asList(photos), viewer.intent.getStringArrayListExtra("list"));
        shadowOf(screen).receiveResult(viewer.intent, Activity.RESULT_OK,
                new Intent().putExtra("all_path", new String[] {photos[1]}));
        // The viewer returned one path, so the grid holds 1 picture and the "+" cell.
        assertEquals(2, grid.getAdapter().getCount());

        ((EditText) screen.findViewById(R.id.title_edit)).setText("春游");
        screen.findViewById(R.id.publish).performClick();
        Map<String, String> sent = run.sent(PUBLISH);
        // imageList carries the uploaded address, not the local path.
        assertEquals("[http://img.example/n1.jpg]", sent.get("imageList"));
    }
}

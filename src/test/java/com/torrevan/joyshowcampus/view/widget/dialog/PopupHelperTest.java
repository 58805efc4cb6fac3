/*
 * Opens PopupHelper's list menus on a bare activity and taps rows in their ListView, checking
 * which values reach the callback. AppContext is initialised before each test, and the grade test
 * stores gradeName through PreferenceHelper before it opens its popup. shownList forces a measure
 * and layout on the latest popup's list so that its row views exist to inspect and tap. The
 * callback records the first selected value and a "dismissed" marker, so the order of selection
 * and dismissal shows in one list.
 */
package com.torrevan.joyshowcampus.view.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.library.helper.AppContext;
import com.torrevan.library.helper.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The shared popups return what the user picked: the bottom list menu (as the photo menu uses
 * it) and the current-grade pick, which marks the grade saved in the preferences.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupHelperTest {
    private Activity activity;
    private final List<Object> picked = new ArrayList<>();
    /**
     * Only the first selected value is kept, and a dismissal adds a marker string.
     */
    private final PopupHelper.Callback callback = new PopupHelper.Callback() {
        public void onSelected(Object... selectedItem) {
            picked.add(selectedItem[0]);
        }

        public void onDismissed() {
            picked.add("dismissed");
        }
    };

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ListView shownList() {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = content.findViewById(R.id.popup_menu_list);
        // Until it is measured and laid out, the ListView has no row children; the 600x1000 box
        // gives it room to build its rows.
        list.measure(0, 0);
        list.layout(0, 0, 600, 1000);
        return list;
    }

    @Test
    public void listMenuReturnsTheTappedRowOnly() {
        new PopupHelper().showListMenu(activity.getWindow(), Arrays.asList("拍照", "从相册选择"), callback);
        ListView list = shownList();
        // Row 1 shows the second label, so rows follow the order of the list passed in.
        assertEquals("从相册选择", ((TextView) list.getChildAt(1).findViewById(R.id.tv_item_text)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 1);
        AppRun.idle(100);
        // The tap reports position 1 rather than the label, and the list menu adds no dismissed
        // marker after a tap.
        assertEquals(Arrays.asList((Object) 1), picked);
    }

    @Test
    public void gradePickMarksTheSavedGradeAndReturnsTheTappedOne() {
        // The saved gradeName matches index 1, so the popup should mark the text view in that row
        // as selected.
        PreferenceHelper.getInstance().put("gradeName", "二年级");
        new PopupHelper().showCurrentSelection(activity, 0, activity.getWindow().getDecorView(),
                Arrays.asList("一年级", "二年级", "三年级"), callback);
        ListView list = shownList();
        assertTrue(list.getChildAt(1).findViewById(R.id.tv_item_text).isSelected());
        list.performItemClick(list.getChildAt(2), 2, 2);
        AppRun.idle(100);
        // Here the tap reports position 2 and is followed by a dismissal.
        assertEquals(Arrays.asList((Object) 2, "dismissed"), picked);
    }
}

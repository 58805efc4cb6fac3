/*
 * Checks, under Robolectric, the values that the app's pickers, pay-password input, audience
 * matrix and toggle pass to their callbacks. Most tests open a widget over a visible bare
 * activity, find the latest popup window recorded by the application shadow, move wheels or set
 * text directly, and tap a button. They then idle the main looper so posted work runs, and compare
 * the shared results list with the expected values. JUnit creates a new instance for each test, so
 * results starts empty every time.
 */
package com.torrevan.joyshowcampus.view.widget;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.PopupWindow;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.widget.area.AreaPickerDialog;
import com.torrevan.joyshowcampus.view.widget.dialog.DatePicker;
import com.torrevan.joyshowcampus.view.widget.dialog.MatrixSelectPopup;
import com.torrevan.joyshowcampus.view.widget.dialog.WheelPopup;
import com.torrevan.joyshowcampus.view.widget.selectprovincecity.widget.WheelView;
import com.torrevan.joyshowcampus.view.widget.selectprovincecity.widget.YearMonthPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the pickers and inputs rest on: the wheel returns the picked index, the area picker
 * its place names and code, the date pickers the picked date, the pay password its 6-digit entry
 * and the comparison with the first entry, the audience matrix its mask, the toggle its state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetRulesTest {

    /**
     * Built visible before each test; every popup in these tests is shown over this activity.
     */
    private Activity activity;
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
    }

    /**
     * Looks only in the latest popup window, so it must run after the widget under test has shown
     * its popup and before any other popup opens.
     */
    private View popupView(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    private void click(int id) {
        popupView(id).performClick();
        // Idling after the tap runs any posted callback or dismissal before the assertions read
        // results.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void wheelPopupReturnsThePickedIndex() {
        WheelPopup popup = new WheelPopup();
        // "12" is index 1 in the list, so confirming straight away must report the index 1, not
        // the text.
        popup.setSelection("12");
        popup.show(activity, "授课时间", Arrays.asList("6", "12", "24"), new WheelPopup.WheelCallback() {
            public void onConfirm(Object... args) {
                results.add(args[0]);
            }

            public void onCancel(Object... args) {
            }
        });
        // Runs the popup's posted setup before the confirm tap.
        ShadowLooper.idleMainLooper();
        click(R.id.rl_confirm);
        assertEquals(Arrays.<Object>asList(1), results);
    }

    /**
     * Appends every picked value flat, in callback order: province, city, county, code.
     */
    private final AreaPickerDialog.LocationPickerCallback areaCallback = new AreaPickerDialog.LocationPickerCallback() {
        public void onPicked(Object... args) {
            results.addAll(Arrays.asList(args));
        }
    };

    @Test
    public void areaPickerReturnsProvinceCityCountyAndCode() {
        // With the last flag true the county wheel takes part; the test expects indices 3, 1 and 2
        // to give the names shown and the county's code.
        new AreaPickerDialog().show(activity, areaCallback, true, true);
        ((WheelView) popupView(R.id.province)).setCurrentItem(3);
        ((WheelView) popupView(R.id.city)).setCurrentItem(1);
        ((WheelView) popupView(R.id.ccity)).setCurrentItem(2);
        click(R.id.ok_rl);
        assertEquals(Arrays.<Object>asList("广东省", "深圳市", "南山区", "440305"), results);
    }

    @Test
    public void areaPickerWithoutCountyReturnsTheCityCode() {
        // With the last flag false, the county slot comes back as an empty string and the code is
        // the city's; only the province wheel is moved, so the first city is used.
        new AreaPickerDialog().show(activity, areaCallback, true, false);
        ((WheelView) popupView(R.id.province)).setCurrentItem(1);
        click(R.id.ok_rl);
        assertEquals(Arrays.<Object>asList("江苏省", "南京市", "", "320100"), results);
    }

    @Test
    public void yearMonthPickerReturnsPaddedMonthOrNow() {
        YearMonthPicker picker = new YearMonthPicker();
        picker.setYearRange(1900, 2100);
        // The month is given unpadded as "2", and the confirm must report it as "02".
        picker.setSelected("2017", "2");
        picker.setNowEnabled(true);
        YearMonthPicker.PickerCallback callback = new YearMonthPicker.PickerCallback() {
            public void onConfirm(Object... objs) {
                results.add(objs[0] + "-" + objs[1]);
            }

            public void onDismiss(Object... objs) {
            }

            public void onNow(Object... objs) {
                results.add("至今");
            }
        };
        // The same picker is shown twice: the first tap confirms and reports year and padded
        // month, and the second tap on the now control goes to onNow instead of onConfirm.
        picker.show(activity, callback);
        click(R.id.ok_rl);
        picker.show(activity, callback);
        click(R.id.tv_now);
        assertEquals(Arrays.<Object>asList("2017-02", "至今"), results);
    }

    @Test
    public void datePickerResetsTheDayWhenTheMonthChanges() {
        DatePicker picker = new DatePicker();
        picker.setYearRange(2020, 2025);
        // Starts on January 31; moving the month wheel (id city) to item 1, February, must reset
        // the day to "01" instead of keeping 31, with month and day both zero-padded.
        picker.setSelectedDate("2024", "1", "31");
        picker.show(activity, new DatePicker.DateSelectListener() {
            public void onSelected(Object... params) {
                results.addAll(Arrays.asList(params));
            }

            public void onDismissed(Object... params) {
            }
        });
        ((WheelView) popupView(R.id.city)).setCurrentItem(1);
        click(R.id.ok_rl);
        assertEquals(Arrays.<Object>asList("2024", "02", "01"), results);
    }

    @Test
    public void payPasswordReportsSixDigitsAndComparesTheSecondEntry() {
        PayPsdInputView first = new PayPsdInputView(activity);
        first.setOnInputCompleteListener(new PayPsdInputView.OnInputCompleteListener() {
            public void onInputComplete(String password) {
                results.add(password);
            }
        });
        // Five digits do not complete the entry; seven are cut to the first six, which reaches the
        // listener once as "123456".
        first.setText("12345");
        first.setText("1234567");
        assertEquals("123456", first.getPasswordString());

        PayPsdInputView second = new PayPsdInputView(activity);
        // The second entry is compared with "123456": "654321" calls onCancel, clearPassword
        // empties the field, and a matching "123456" then calls onConfirm.
        second.confirmPassword("123456", new PayPsdInputView.OnPasswordConfirmListener() {
            public void onConfirm(String password) {
                results.add("match");
            }

            public void onCancel() {
                results.add("mismatch");
            }
        });
        second.setText("654321");
        second.clearPassword();
        second.setText("123456");
        assertEquals(Arrays.<Object>asList("123456", "mismatch", "match"), results);
    }

    @Test
    public void audienceMatrixKeepsTheWidestRowPerColumn() {
        // 0x7df is 2015, binary 11111011111; the expected rows show only the middle row with live
        // and record checked, and the mask comes back unchanged as the second argument.
        new MatrixSelectPopup().show(activity, new ArrayList<>(Arrays.asList("本班", "本校", "所有人")), 0x7df,
                new MatrixSelectPopup.MatrixCallback() {
                    public void onSelected(Object... args) {
                        List<MatrixSelectPopup.MatrixItem> items = (List<MatrixSelectPopup.MatrixItem>) args[0];
                        for (MatrixSelectPopup.MatrixItem item : items) {
                            results.add(item.liveChecked + "/" + item.recordChecked);
                        }
                        results.add(args[1]);
                    }
                });
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.view.ViewGroup content = (android.view.ViewGroup) popup.getContentView();
        // The confirm control is taken as the last child of the popup's root group rather than
        // found by id, so a child added after it in the layout would change what gets tapped.
        content.getChildAt(content.getChildCount() - 1).performClick();
        assertEquals(Arrays.<Object>asList("false/false", "true/true", "false/false", 0x7df), results);
    }

    @Test
    public void toggleFlipsOnTapAndReportsTheNewState() {
        ToggleButton toggle = new ToggleButton(activity);
        toggle.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            public void onToggleChanged(boolean on) {
                results.add(on);
            }
        });
        // Switching on through setToggleOn reports nothing; only the tap does, which is why
        // results holds a single false.
        toggle.setToggleOn();
        assertTrue(toggle.isToggleOn());
        toggle.performClick();
        assertFalse(toggle.isToggleOn());
        assertArrayEquals(new Object[]{false}, results.toArray());
    }
}

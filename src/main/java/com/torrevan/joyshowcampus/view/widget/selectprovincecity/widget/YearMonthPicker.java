package com.torrevan.joyshowcampus.view.widget.selectprovincecity.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.widget.area.BottomPopup;
import com.torrevan.joyshowcampus.view.widget.area.adapter.ArrayWheelAdapter;

/**
 * Year and month picker shown at the bottom of the screen. Confirm reports the year and the
 * two-digit month; the optional "now" button reports that the period has not ended.
 */
public class YearMonthPicker {

    private String title = "";
    private boolean nowEnabled = false;
    private String[] years = new String[0];
    private final String[] months = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
    private String selectedYear;
    private String selectedMonth;
    private PopupWindow popupWindow;
    private WheelView yearWheel, monthWheel;

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param nowEnabled whether the 至今 ("until now") button is offered
     */
    public void setNowEnabled(boolean nowEnabled) {
        this.nowEnabled = nowEnabled;
    }

    /**
     * The range is inclusive: 2000 to 2005 gives six years.
     */
    public void setYearRange(int startYear, int endYear) {
        years = new String[endYear - startYear + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(startYear + i);
        }
    }

    /**
     * Preselects the year and month given as unpadded numbers ("2017", "2"). A value not on its
     * wheel leaves that wheel on its first entry.
     */
    public void setSelected(String year, String month) {
        this.selectedYear = year;
        this.selectedMonth = month;
    }

    /**
     * @return the picked year and month, the month padded to two digits
     */
    Object[] getPicked() {
        String year = years[yearWheel.getCurrentItem()];
        int month = Integer.parseInt(months[monthWheel.getCurrentItem()]);
        return new Object[]{year, String.format("%02d", month)};
    }

    public void show(Context context, final PickerCallback callback) {
        View parent = LayoutInflater.from(context).inflate(R.layout.layout_select_year_month, null);
        ((TextView) parent.findViewById(R.id.title_tv)).setText(title);
        yearWheel = parent.findViewById(R.id.wheel_year);
        monthWheel = parent.findViewById(R.id.wheel_month);
        yearWheel.setViewAdapter(new ArrayWheelAdapter<>(context, years));
        monthWheel.setViewAdapter(new ArrayWheelAdapter<>(context, months));
        yearWheel.setCurrentItem(indexOf(years, selectedYear));
        monthWheel.setCurrentItem(indexOf(months, selectedMonth));

        TextView nowText = parent.findViewById(R.id.tv_now);
        nowText.setVisibility(nowEnabled ? View.VISIBLE : View.GONE);
        nowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onNow();
                dismiss();
            }
        });
        parent.findViewById(R.id.cancle_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onDismiss();
                dismiss();
            }
        });
        parent.findViewById(R.id.ok_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirm(getPicked());
                dismiss();
            }
        });

        popupWindow = BottomPopup.show(context, parent);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private static int indexOf(String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        return 0;
    }

    public interface PickerCallback {
        /** @param objs the year and the two-digit month */
        void onConfirm(Object... objs);

        void onDismiss(Object... objs);

        /** The 至今 button was tapped. */
        void onNow(Object... objs);
    }
}

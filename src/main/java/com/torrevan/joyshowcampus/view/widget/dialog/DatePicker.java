/*
 * Shows a popup at the bottom of the screen with three linked wheels for picking a year, month and
 * day, and reports the choice to a DateSelectListener. Callers fill the year list with
 * setYearRange and set the starting date with setSelectedDate before calling show, which inflates
 * the layout, wires the wheels to this object's onChanged, selects the starting date and dims the
 * activity. The year, month and day fields hold the current choice as strings and are rewritten as
 * the wheels move: a new year resets month and day to their first entries, and a new month
 * rebuilds the day list and resets the day.
 */
package com.torrevan.joyshowcampus.view.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.widget.area.adapter.ArrayWheelAdapter;
import com.torrevan.joyshowcampus.view.widget.selectprovincecity.widget.OnWheelChangedListener;
import com.torrevan.joyshowcampus.view.widget.selectprovincecity.widget.WheelView;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.Logger;

/**
 * Description: 年月日选择弹窗
 */

public class DatePicker implements OnWheelChangedListener{
    private WheelView yearWheel, monthWheel, dayWheel;
    private String tag = "SelectYearMonthDay";
    private String title = "";

    /**
     * Kept false while initDateSelection positions the wheels, so the change events that
     * positioning fires are ignored by onChanged instead of resetting month and day.
     */
    private boolean initialized = false;
    /**
     * Filled only by setYearRange; show needs it set first, since the year wheel adapter and the
     * index lookups read it.
     */
    protected String[] years;
    protected String[] months = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
    protected String[] days;
    /**
     * The current choice as strings; year, month and day must parse as integers, since
     * Integer.valueOf is applied to them and throws NumberFormatException otherwise.
     */
    protected String year;
    protected String month;
    protected String day;
    private Context context = null;
    private PopupWindow popupWindow = null;

    private void initDateSelection() {
        initialized = false;
        Logger.log(tag, "year:" + year + ",month:" + month + ",day:" + day);
        // 找准时间区域
        for (int i = 0; i < years.length; i++) {
            // A year not found in years leaves the year wheel where it was.
            if (years[i].equals(year)) {
                Logger.log(tag, "year,i:" + i);
                yearWheel.setCurrentItem(i);
            }
        }
        for (int i = 0; i < months.length; i++) {
            if (months[i].equals(month)) {
                Logger.log(tag, "mMonth[i]:" + months[i] + ",i:" + i);
                // onMonthChanged also reads year back from the year wheel's current item, so year
                // becomes that wheel's entry even if the given year was not found.
                onMonthChanged(i);
            }
        }

        // The day list is built here rather than through updateDays so the given day is kept
        // instead of being reset. If getDaysInMonth returns 30, for example, days holds "1"
        // through "30".
        int maxDays = DateUtils.getDaysInMonth(Integer.valueOf(year), Integer.valueOf(month));
        days = new String[maxDays];
        for (int i = 0; i < days.length; i++) {
            days[i] = "" + (i + 1);
        }
        dayWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, days));
        for (int i = 0; i < days.length; i++) {
            if (days[i].equals(day)) {
                Logger.log(tag, "mDays[i]:" + days[i] + ",i:" + i);
                dayWheel.setCurrentItem(i);
            }
        }
        // Set only after all three wheels are positioned; from here on, user scrolling drives
        // onChanged.
        initialized = true;
    }

    /**
     * Rebuilds the day list for the current year and month and resets to day "1", since the old
     * day index may not exist in a shorter month.
     */
    private void updateDays() {
        int maxDays = DateUtils.getDaysInMonth(Integer.valueOf(year), Integer.valueOf(month));
        days = new String[maxDays];
        for (int i = 0; i < days.length; i++) {
            days[i] = "" + (i + 1);
        }
        dayWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, days));
        dayWheel.setCurrentItem(0);
        day = days[0];

    }

    /**
     * A year change sends month back to "1" and, through updateDays, day back to "1".
     */
    private void onYearChanged() {
        int yearWhich = yearWheel.getCurrentItem();
        year = years[yearWhich];
        monthWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, months));
        monthWheel.setCurrentItem(0);
        month = months[0];
        updateDays();
    }

    /**
     * which indexes months, 0 for "1" through 11 for "12".
     */
    private void onMonthChanged(int which) {
        int yearWhich = yearWheel.getCurrentItem();
        year = years[yearWhich];
        monthWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, months));
        monthWheel.setCurrentItem(which);
        month = months[which];
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (!initialized) {
            return;
        }
        if (wheel == yearWheel) {
            onYearChanged();
        } else if (wheel == monthWheel) {
            // newValue is the new item index, used directly as an index into months; the day list
            // is then rebuilt for the new month.
            month = months[newValue];
            updateDays();
        } else if (wheel == dayWheel) {
            day = days[newValue];
        }
    }

    /**
     * 释放PopuWindow
     */
    public void dismiss() {
        // popupWindow is created in show, so calling this before show throws NullPointerException.
        popupWindow.dismiss();
        setWindowAlpha(1);
    }

    /**
     * 设置活动窗口透明度
     *
     * @param alpha 透明度
     */
    public void setWindowAlpha(float alpha) {
        // context must be an Activity, or the cast throws ClassCastException; alpha applies to the
        // whole activity window, 0.6 while the picker is open and 1 to restore.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * @param year  年
     * @param month 月
     * @param day   日
     */
    public void setSelectedDate(String year, String month, String day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setYearRange(int startYear, int endYear) {
        int yearCount = endYear - startYear;
        // The range is inclusive: setYearRange(2000, 2005) gives yearCount 5 and six entries,
        // "2000" to "2005". An endYear two or more below startYear gives a negative size and
        // NegativeArraySizeException.
        this.years = new String[yearCount + 1];
        for (int i = 0; i <= yearCount; i++) {
            this.years[i] = (startYear + i) + "";
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 显示
     *
     * @param context       上下文
     * @param dateSelectListener 确定按钮监听事件
     */
    public void show(Context context, final DateSelectListener dateSelectListener) {
        this.context = context;
        View parent = LayoutInflater.from(context).inflate(R.layout.layout_select_date, null);
        TextView titleTextView = parent.findViewById(R.id.title_tv);
        titleTextView.setText(title);
        // 取消按钮
        RelativeLayout btCancel = parent.findViewById(R.id.cancle_rl);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two nulls reach the varargs parameter as a two-element array.
                dateSelectListener.onDismissed(null, null);
                dismiss();
            }
        });
        // 确定按钮
        RelativeLayout btOk = parent.findViewById(R.id.ok_rl);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a three-element array: the year string unchanged, and month and day parsed
                // to int and then formatted by DateUtils.formatNumber.
                dateSelectListener.onSelected(new Object[]{year, DateUtils.formatNumber(Integer.valueOf(month)), DateUtils.formatNumber(Integer
                        .valueOf(day))});
                dismiss();
            }
        });
        // 年控件
        yearWheel = parent.findViewById(R.id.province);
        // 月控件
        monthWheel = parent.findViewById(R.id.city);
        // 日控件
        dayWheel = parent.findViewById(R.id.ccity);

        // 设置监听事件
        yearWheel.addChangingListener(this);
        monthWheel.addChangingListener(this);
        dayWheel.addChangingListener(this);
        // The listeners are attached before the adapters and the initial selection are set; the
        // initialized flag keeps those setup events from cascading.
        yearWheel.setViewAdapter(new ArrayWheelAdapter<>(this.context,
                years));
        yearWheel.setVisibleItems(5);
        monthWheel.setVisibleItems(5);
        dayWheel.setVisibleItems(5);
        // 选择相关的年月日
        initDateSelection();

        // 创建PopuWindow
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // With focus and outside touch enabled, a tap outside closes the popup without going
        // through dismiss().
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(parent);
        // 弹窗在底部出现，点击弹窗外部可关闭弹窗
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Restores opacity for closings that skip dismiss(), such as an outside tap.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1);
            }
        });
        setWindowAlpha(0.6f);

    }

    /**
     * onSelected receives year, month and day from the OK button; onDismissed receives two nulls
     * from the cancel button.
     */
    public interface DateSelectListener {
        /**
         * 确定按钮监听事件
         *
         * @param params 选择后的参数
         */
        void onSelected(Object... params);

        /**
         * 取消按钮监听事件
         */
        void onDismissed(Object... params);
    }

}

/*
 * Binds class schedule entries to list rows through BaseListAdapter, showing the time span, course
 * name and cloud user name. Two pieces of adapter state shape every row: a flag that shows or
 * hides all checkboxes, and one highlighted position drawn with resource colours for text and
 * background. Both setters call notifyDataSetChanged, so rows redraw as soon as the state changes.
 */
package com.torrevan.joyshowcampus.adapter.timetable;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.bean.myclass.timetable.ClassCourseScheduleBean;
import com.torrevan.library.helper.AppContext;

import java.util.ArrayList;

/**************************************
 * 功能描述：班级课表Adapter
 **************************************/

public class TimetableAdapter extends BaseListAdapter<ClassCourseScheduleBean.DataBean> {

    /**
     * When true, every row shows its checkbox; when false, each checkbox is hidden through
     * invisibleView.
     */
    private boolean checked = false;
    /**
     * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public TimetableAdapter(Context context, ArrayList<ClassCourseScheduleBean.DataBean> list, int resLayout) {
        super(context, list, resLayout);
    }

    @Override
    public void convert(ListItemHolder holder, ClassCourseScheduleBean.DataBean dataBean, View view, int position) {
        // Keeps the first five characters of each time, so "08:30:00" becomes "08:30"; a null time
        // or one shorter than five characters throws.
        holder.setText(R.id.item_class_course_time, dataBean.getStartTime().substring(0,5) + "-" + dataBean.getEndTime().substring(0,5));
        // The teacher view gets the course name and the title view gets the cloud user name.
        holder.setText(R.id.item_class_course_teacher, dataBean.getCourseName());
        holder.setText(R.id.item_class_course_title, dataBean.getCloudUserName());
        if (isChecked()) {
            holder.showView(R.id.item_class_course_checkbox);
        } else {
            holder.invisibleView(R.id.item_class_course_checkbox);
        }

        // Every row is painted in one of the two styles, so a recycled row never keeps the
        // highlight of another position.
        if (getSelectedPosition() == position) {
            holder.setTextColor(R.id.item_class_course_time, context.getResources().getColor(R.color.bg_white_color));
            holder.setTextColor(R.id.item_class_course_teacher, context.getResources().getColor(R.color.bg_white_color));
            holder.setTextColor(R.id.item_class_course_title, context.getResources().getColor(R.color.bg_white_color));
            holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.bg_yellow_color));
        } else {
            holder.setTextColor(R.id.item_class_course_time, Color.parseColor("#666666"));
            holder.setTextColor(R.id.item_class_course_teacher, Color.parseColor("#666666"));
            holder.setTextColor(R.id.item_class_course_title, Color.parseColor("#666666"));
            holder.getConvertView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void showCheckboxes() {
        checked = true;
        notifyDataSetChanged();
    }

    public void hideCheckboxes() {
        checked = false;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        // Stores one less than the argument, so passing n highlights index n-1: 1 highlights the
        // first row, and 0 gives -1, which highlights none.
        this.selectedPosition = position - 1;
        notifyDataSetChanged();
    }
}

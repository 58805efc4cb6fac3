/*
 * Binds one outline entry per row: it shows the entry's title, or a time range built from the
 * start and end strings when the title is empty. It hides the top connector line on the first row
 * and the bottom one on the last, and colours the selected row. The selected index is held in the
 * adapter and changed through setSelectedPosition, which redraws every row.
 */
package com.torrevan.joyshowcampus.adapter.cloudclass.coursedetails.outline;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.outline.FineTalkOutLineBean;

import java.util.List;

public class FineTalkOutlineAdapter extends BaseListAdapter<FineTalkOutLineBean.DataBean> {

    /**
     * Index of the highlighted row; a value such as -1 matches no position, so every row keeps the
     * normal colour.
     */
    private int selectedPosition = -1;

    public FineTalkOutlineAdapter(Context context, List<FineTalkOutLineBean.DataBean> list, int layoutId, int selectedPosition) {
        super(context, list, layoutId);
        this.selectedPosition = selectedPosition;
    }

//    设置选中的条目
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full refresh is needed so the old highlighted row goes back to the normal colour and
        // the new one turns blue.
        notifyDataSetChanged();
    }

    @Override
    public void convert(ListItemHolder holder, FineTalkOutLineBean.DataBean bean, View view, int position) {
        TextView titleText = (TextView) holder.findView(R.id.tv_course_title);
        TextView topLine = (TextView) holder.findView(R.id.topline);
        TextView bottomLine = (TextView) holder.findView(R.id.bottomline);

        if (TextUtils.isEmpty(bean.getTitle())) {
            // Expects yyyy-MM-dd HH:mm:ss style strings: the first 16 characters of the start keep
            // its date, hour and minute, and characters 11 to 16 of the end keep only its HH:mm.
            // The result is one date followed by a start–end clock range.
            titleText.setText(bean.getStartTime().substring(0, 16) + "-" + bean.getEndTime().substring(11, 16));
        } else {
            titleText.setText(bean.getTitle());
        }

        if (position == 0) {
            topLine.setVisibility(View.GONE);
        } else {
            topLine.setVisibility(View.VISIBLE);
        }

        if (position == items.size() - 1) {
            bottomLine.setVisibility(View.GONE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }

        if (position == selectedPosition) {
            titleText.setTextColor(context.getResources().getColor(R.color.main_blue));
        } else {
            titleText.setTextColor(context.getResources().getColor(R.color.outline_text_normal));
        }
    }
}

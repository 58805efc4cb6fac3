/*
 * Binds each live-course outline row: the title (hidden when empty), a start–end time range, the
 * duration in minutes, and a tag chosen by comparing the current time with the lesson's start and
 * end. Before the start the row is tagged as a preview and drawn in the upcoming colour. Strictly
 * between start and end it is tagged live. Otherwise it is tagged as a recording, and a tips block
 * shows whether the recording is kept permanently or for seven days. The highlighted row is held
 * in selectedPosition and changed through setSelectedPosition.
 */
package com.torrevan.joyshowcampus.adapter.cloudclass.coursedetails.outline;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.outline.OnlineCourseOutLineBean;
import com.torrevan.library.helper.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/*大纲适配器列表*/
public class OnlineCourseOutlineAdapter extends BaseListAdapter<OnlineCourseOutLineBean.DataBean> {

    private int selectedPosition = -1;

    public OnlineCourseOutlineAdapter(Context context, List<OnlineCourseOutLineBean.DataBean> list, int layoutId, int selectedPosition) {
        super(context, list, layoutId);
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void convert(ListItemHolder holder, OnlineCourseOutLineBean.DataBean bean, View view, int position) {

        TextView topTime = (TextView) holder.findView(R.id.tv_icon_ahead);//预告、直播、录像标签
        TextView topLine = (TextView) holder.findView(R.id.topline);
        TextView bottomLine = (TextView) holder.findView(R.id.bottomline);
        TextView tvCourse_Duration = (TextView) holder.findView(R.id.tv_course_duration);
        TextView tvTime = (TextView) holder.findView(R.id.tv_time);
        TextView tvDiaotalSK = (TextView) holder.findView(R.id.diaotalSK);
        TextView foreverorday = (TextView) holder.findView(R.id.tv_foreverorday);
        LinearLayout tips = (LinearLayout) holder.findView(R.id.tv_tips);
        // Uses the same pattern that the substrings below assume, so start and end must be full
        // yyyy-MM-dd HH:mm:ss strings for parsing to succeed.
        SimpleDateFormat sdf = DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ss");
        // Seconds since the epoch, matching the division by 1000 on the parsed start and end so
        // all three are compared in the same unit.
        long currenttime = new Date().getTime() / 1000;
        //第一个条目首线去掉
        if (position == 0) {
            topLine.setVisibility(View.GONE);
        } else {
            topLine.setVisibility(View.VISIBLE);
        }
        //最后一个条目尾线去掉
        if (position == items.size() - 1) {
            bottomLine.setVisibility(View.GONE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }
        //条目标题；
        tvDiaotalSK.setText(bean.getTitle());
        if (!TextUtils.isEmpty(bean.getTitle())) {
            tvDiaotalSK.setText(bean.getTitle());
            tvDiaotalSK.setVisibility(View.VISIBLE);
        } else {
            tvDiaotalSK.setVisibility(View.GONE);
        }

        // Characters 0 to 16 give the date plus the start HH:mm; characters 11 to 16 of the end
        // give only its HH:mm.
        tvTime.setText(bean.getStartTime().substring(0, 16) + "-" + bean.getEndTime().substring(11, 16));
        tvCourse_Duration.setText(bean.getTimeInterval() + "分钟");

        // The selection colour is applied first, and the preview branch below overwrites it, so a
        // selected upcoming row shows the upcoming colour rather than blue.
        if (position == selectedPosition) {
            tvDiaotalSK.setTextColor(context.getResources().getColor(R.color.main_blue));
            tvTime.setTextColor(context.getResources().getColor(R.color.main_blue));
        } else {
            tvDiaotalSK.setTextColor(context.getResources().getColor(R.color.outline_text_normal));
            tvTime.setTextColor(context.getResources().getColor(R.color.outline_text_normal));
        }
        try {
            long startTime = sdf.parse(bean.getStartTime()).getTime() / 1000;
            long entTime = sdf.parse(bean.getEndTime()).getTime() / 1000;
            // Example: with now at 1000 s and start at 2000 s, the row gets the preview tag. With
            // start at 500 s and end at 1500 s, it is live. With end at 900 s, it falls to the
            // recording branch.
            if (currenttime < startTime) {
                tips.setVisibility(View.GONE);
                topTime.setText("预告");
                topTime.setBackground(context.getResources().getDrawable(R.drawable.tag_outline_preview));
                tvDiaotalSK.setTextColor(context.getResources().getColor(R.color.outline_text_upcoming));
                tvTime.setTextColor(context.getResources().getColor(R.color.outline_text_upcoming));

            } else if (currenttime > startTime && currenttime < entTime) {
                tips.setVisibility(View.GONE);
                topTime.setText("直播");
                topTime.setBackground(context.getResources().getDrawable(R.drawable.tag_outline_live));
            } else {
                tips.setVisibility(View.VISIBLE);
                topTime.setText("录像");
                topTime.setBackground(context.getResources().getDrawable(R.drawable.tag_outline_recorded));
                // Only the string "1" means permanent storage; any other value shows the seven-day
                // text.
                if (bean.getForever().equals("1")) {
                    foreverorday.setText("永久保存");
                } else {
                    foreverorday.setText("7天保存");
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redraws all rows so the previous selection loses its blue colour and the new one gains
        // it.
        notifyDataSetChanged();
    }
}

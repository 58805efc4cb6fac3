/*
 * Binds one row of the dated course list: cover image, HH:mm time range, title, price and a status
 * badge, plus a click that opens the video details screen. The badge compares each row's start and
 * end times with currentTime, a "yyyy-MM-dd HH:mm:ss" string the fragment captures when it builds
 * this adapter, so every row shares one reference moment.
 */
package com.torrevan.joyshowcampus.view.fragment.cloudclass.homepage;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.bean.cloudclass.homepage.CloudHomePagCourseBean;
import com.torrevan.library.helper.CollectionUtils;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.StringUtils;

import java.util.List;

class FreeCourseAdapter extends BaseListAdapter<CloudHomePagCourseBean.DataBean> {
    /**
     * Reference time for the badges; it must use the same yyyy-MM-dd HH:mm:ss pattern as the item
     * times.
     */
    final String currentTime;

    FreeCourseAdapter(CloudClassHomePageFragment cloudClassHomePageFragment, Context context, List list, int layout, String str) {
        super(context, list, layout);
        this.currentTime = str;
    }

    @Override
    public void convert(ListItemHolder holder, final CloudHomePagCourseBean.DataBean item, View convertView, int position) {
        DrawableTypeRequest<String> imageRequest = Glide.with(context).load(item.getCourseImage());
        imageRequest.placeholder(R.drawable.ic_default_course_cover);
        imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        imageRequest
                .into((ImageView) holder.findView(R.id.recmomend_img));

        // Both times must be present. Characters 11 to 15 of the yyyy-MM-dd HH:mm:ss form are
        // HH:mm, so a start at 08:30:00 and an end at 09:15:00 show "08:30 - 09:15". A string
        // shorter than 16 characters makes substring throw.
        if (!CollectionUtils.isEmpty(item.getStartTime()) && !CollectionUtils.isEmpty(item
                .getEndTime())) {
            holder.setText(R.id.teacher_name_tv,
                    item.getStartTime().substring(11, 16)
                            + " - " +
                            item.getEndTime().substring(11, 16));
        }
        holder.setText(R.id.tv_course_name, item.getTitle());
        // Maximize "1" shows the plain price and any other non-null value adds /月; when it is null
        // the price text is not set. The price must parse as a double.
        if (item.getMaximize() != null) {
            if (item.getMaximize().equals("1")) {
                holder.setText(R.id.price_tv, "¥"
                        + StringUtils.formatPrice(Double
                        .parseDouble(item.getPrice())));
            } else {
                holder.setText(R.id.price_tv, "¥"
                        + StringUtils.formatPrice(Double
                        .parseDouble(item.getPrice())) + "/月");
            }

        }

        holder.findView(R.id.class_status_layout).setVisibility(View.GONE);

        String startTime = item.getStartTime();
        String endTime = item.getEndTime();

        // Badge order: not started (预播), running (直播), ended (结束). When startTime is null, or no
        // branch matches, the badge stays hidden on this pass.
        if (startTime != null) {
            if (DateUtils.isAfter(startTime, currentTime, "yyyy-MM-dd HH:mm:ss")) {
                holder.showView(R.id.class_status_layout);
                holder.setText(R.id.class_status_tv, "预播");
                holder.setBackgroundRes(R.id.class_status_layout, R.drawable.ic_yb_status);
            } else if (DateUtils.isAfter(currentTime, startTime, "yyyy-MM-dd " +
                    "HH:mm:ss") && DateUtils.isAfter(endTime, currentTime, "yyyy-MM-dd HH:mm:ss")) {
                holder.showView(R.id.class_status_layout);
                holder.setText(R.id.class_status_tv, "直播");
                holder.setBackgroundRes(R.id.class_status_layout, R.drawable.ic_zb_status);
            } else if (DateUtils.isAfter(currentTime, endTime, "yyyy-MM-dd HH:mm:ss")) {
                holder.showView(R.id.class_status_layout);
                holder.setText(R.id.class_status_tv, "结束");
                holder.setBackgroundRes(R.id.class_status_layout, R.drawable.ic_js_status);
            }
        }

        // Each bind attaches a new listener that holds this row's item, so a click opens the
        // course the row currently shows.
        holder.getConvertView().setOnClickListener(new FreeCourseClickListener(this, item));
    }
}

/*
 * Binds one row of a course list: cover from getCourseImage, teacher name with 老师, title and
 * price, and gives each row a VideoCourseClickListener for its own item. It extends the same
 * BaseListAdapter as the fragment's inline adapters and is built by setupVideoCourseAdapter over
 * the shared dataList.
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
import com.torrevan.library.helper.StringUtils;

import java.util.List;

class VideoCourseAdapter extends BaseListAdapter<CloudHomePagCourseBean.DataBean> {
    VideoCourseAdapter(CloudClassHomePageFragment cloudClassHomePageFragment, Context context, List list, int layout) {
        super(context, list, layout);
    }

    @Override
    public void convert(ListItemHolder holder, final CloudHomePagCourseBean.DataBean item, View convertView, int position) {
        DrawableTypeRequest<String> imageRequest = Glide.with(context).load(item.getCourseImage());
        imageRequest.placeholder(R.drawable.ic_default_course_cover);
        imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        imageRequest.into((ImageView) holder.findView(R.id.recmomend_img));
        holder.setText(R.id.teacher_name_tv, item.getCloudUserName() + "老师");
        holder.setText(R.id.tv_course_name, item.getTitle());

        // The price text is cleared when the price is empty. A non-empty price must still parse as
        // a number.
        if (!CollectionUtils.isEmpty(item.getPrice())) {
            holder.setText(R.id.price_tv, "¥" + StringUtils.formatPrice(Double.parseDouble(item.getPrice())));
        } else {
            holder.setText(R.id.price_tv, "");
        }
        // A new listener per bind keeps the click tied to the item this row currently shows.
        holder.getConvertView().setOnClickListener(new VideoCourseClickListener(this, item));
    }
}

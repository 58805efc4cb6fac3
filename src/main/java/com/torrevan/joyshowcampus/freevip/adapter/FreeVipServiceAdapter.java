/*
 * Fills ListView rows for free-with-membership services, reusing inflated rows through a view
 * holder kept in each row's tag. For every row, getView first resets the status text and then
 * applies a series of checks in order, with later steps overwriting earlier ones: end-date expiry,
 * the maximize flag, a start-date clock icon, the display type and finally the membership flag.
 * updateData swaps the list and both flags without notifying the view.
 */
package com.torrevan.joyshowcampus.freevip.adapter;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.myclass.freeforvip.ServiceFreeForVipByAreaBean;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.ScreenUtils;

import java.util.ArrayList;

public class FreeVipServiceAdapter extends BaseAdapter {

    /**
     * A membership flag of "1" makes every row's status text the already-joined message.
     */
    private String vipFlag = "";
    private Context context;
    private ArrayList<ServiceFreeForVipByAreaBean.DataBean.ServiceFreeForVipBean> serviceList;//服务列表
    /**
     * Display type "1" shows a dated period and a day count. "2" shows fixed recorded-lesson text
     * and an episode count. Any other value leaves those two texts untouched.
     */
    private String displayType;

    public FreeVipServiceAdapter(Context context,
                                 ArrayList<ServiceFreeForVipByAreaBean.DataBean.ServiceFreeForVipBean> serviceList, String vipFlag, String displayType) {
        this.context = context;
        this.serviceList = serviceList;
        this.vipFlag = vipFlag;
        this.displayType = displayType;
    }

    public void updateData(ArrayList<ServiceFreeForVipByAreaBean.DataBean.ServiceFreeForVipBean> serviceList, String vipFlag, String displayType) {
        this.serviceList = serviceList;
        this.vipFlag = vipFlag;
        this.displayType = displayType;
    }

    @Override
    public int getCount() {
        // Both branches return the list size, so an empty list gives 0 and a null list throws.
        if (serviceList.size() == 0) {
            return 0;
        } else {
            return serviceList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // An empty list gives null, and a position outside a non-empty list throws.
        if (serviceList.size() == 0) {
            return null;
        } else {

            return serviceList.get(position);
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceViewHolder holder = null;
        // A new row is inflated and its views cached only when no recycled row is supplied. Reused
        // rows take their holder back from the tag.
        if (convertView == null) {
            holder = new ServiceViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_my_service_list_item, null);
            holder.cover = convertView.findViewById(R.id.iv_cover);
            holder.title = convertView.findViewById(R.id.tv_title);
            holder.ownerText = convertView.findViewById(R.id.tv_teacher);
            holder.validityLabel = convertView.findViewById(R.id.tv_part_course_tag);
            holder.badge = convertView.findViewById(R.id.tv_badge_tv);
            holder.countText = convertView.findViewById(R.id.tv_class_count_tv);
            holder.periodText = convertView.findViewById(R.id.tv_term_validity_tv);
            holder.statusText = convertView.findViewById(R.id.tv_service_state_tv);
            convertView.setTag(holder);
        } else {
            holder = (ServiceViewHolder) convertView.getTag();
        }
        // The badge is hidden on every bind.
        holder.badge.setVisibility(View.INVISIBLE);
        ServiceFreeForVipByAreaBean.DataBean.ServiceFreeForVipBean serviceBean = serviceList.get(position);


        // The colour, size and text are reset because a recycled row still carries the previous
        // item's status.
        holder.statusText.setTextColor(0xff666666);
        holder.statusText.setTextSize(10);
        holder.statusText.setText("");

        String currentDate = DateUtils.getCurrentDate("yyyy-MM-dd");  //获取当前时间
        // isDateNotBefore(end, today) being false means the end day is before today, which marks
        // the service "已下架". Either maximize branch gives the same text, so any non-null maximize
        // value leads to it.
        if (serviceBean.getServiceEndDay() != null
                && !DateUtils.isDateNotBefore(serviceBean.getServiceEndDay(), currentDate, "yyyy-MM-dd")) {     //判断课程是否已下架
            holder.statusText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            holder.statusText.setText("已下架");
        } else if (serviceBean.getMaximize() != null && serviceBean.getMaximize().equals("1")) {
            holder.statusText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            holder.statusText.setText("开通本班会员可免费观看");
        } else if (serviceBean.getMaximize() != null) {
            holder.statusText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            holder.statusText.setText("开通本班会员可免费观看");
        }

        // A start day later than today adds a clock icon with 5 dp padding. This runs after the
        // expiry check, so an expired but not-yet-started service can show both the icon and
        // "已下架".
        if (serviceBean.getServiceStartDay() != null) {
            if (DateUtils.isDateNotBefore(currentDate, serviceBean.getServiceStartDay(), "yyyy-MM-dd")) {
                holder.statusText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            } else {
                holder.statusText.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.bg_clock_small), null, null, null);
                holder.statusText.setCompoundDrawablePadding(ScreenUtils.dp2px(context, 5));
            }
        }

        String serviceName = serviceBean.getTitle();
        holder.title.setText(serviceName);

        String url = "";

        // Without a course image the URL stays empty, and the placeholder stays in the cover view.
        if (serviceBean.getCourseImage() != null) {
            url = serviceBean.getCourseImage();
        }
        DrawableTypeRequest<String> imageRequest = Glide.with(context).load(url);
        imageRequest.placeholder(R.drawable.default_service_cover);
        imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        imageRequest.into(holder.cover);

        holder.ownerText.setText(context.getString(R.string.service_teacher) + " " + serviceBean.getCloudUserName());

        // daysBetween is turned into a string, and a result of "-1" clears the count instead of
        // formatting it into the count string.
        if ("1".equals(displayType)) {
            holder.periodText.setText(" " + serviceBean.getServiceStartDay() + "至" + serviceBean.getServiceEndDay());
            // A result of "-1" from getDaysBetween clears countText.
            String mCountString = DateUtils.daysBetween(serviceBean.getServiceStartDay(), serviceBean.getServiceEndDay(), "yyyy-MM-dd") + "";
            if (!mCountString.equals("-1")) {
                holder.countText.setText(context.getResources().getString(R.string.free_for_vip_count_class_str, mCountString));
            } else {
                holder.countText.setText("");
            }
            holder.validityLabel.setVisibility(View.GONE);
        } else if ("2".equals(displayType)) {
            holder.periodText.setText(" 录播 永久保存");
            holder.countText.setText(serviceBean.getEpisodes() + "次课");
            holder.statusText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            holder.statusText.setText("开通本班会员可免费观看");
        }
        // The membership flag is applied last, so its text wins. Any clock icon set above remains.
        if ("1".equals(vipFlag)) {
            holder.statusText.setText("已开通本班会员，可免费观看");
        }
        return convertView;
    }

    private class ServiceViewHolder {
        ImageView cover;
        TextView title;
        TextView ownerText;
        TextView badge;
        TextView periodText;
        TextView statusText;
        TextView countText;
        TextView validityLabel;
    }

}

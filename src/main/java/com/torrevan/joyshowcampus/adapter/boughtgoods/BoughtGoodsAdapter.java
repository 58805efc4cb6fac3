/*
 * Renders purchased goods as ListView rows, reusing inflated rows through a ViewHolder stored in
 * the tag. Each row gets a status label, a Glide cover chosen by goods type, and validity,
 * duration and purchase-period text for that type. The status label marks items that are delisted
 * or past their service end day. Every date comparison goes through DateUtils with the
 * "yyyy-MM-dd" pattern against today's date, which is read once per row. setItems replaces only
 * the list reference and needs a notifyDataSetChanged call before it shows.
 */
package com.torrevan.joyshowcampus.adapter.boughtgoods;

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
import com.torrevan.joyshowcampus.bean.mystudy.bought.BoughtGoodsBean;
import com.torrevan.library.helper.DateUtils;

import java.util.ArrayList;

/**************************************
 * 功能描述：已购买课程列表ListView适配器
 **************************************/

public class BoughtGoodsAdapter extends BaseAdapter {

    /**
     * May be null for getCount and getItem, but getView indexes it without a check.
     */
    private ArrayList<BoughtGoodsBean.DataBean.Item> items;
    private Context context;

    /**
     * 创建BoughtGoodsAdapter对象
     *
     * @param context Context
     * @param items   ArrayList<BoughtGoodsBean.DataBean.Item>
     */
    public BoughtGoodsAdapter(Context context, ArrayList<BoughtGoodsBean.DataBean.Item> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 设置ListView的展示数据
     *
     * @param items ArrayList<BoughtGoodsBean.DataBean.Item>  ListView的展示数据
     */
    public void setItems(ArrayList<BoughtGoodsBean.DataBean.Item> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_bought_product_item, null);
            holder.cover = convertView.findViewById(R.id.iv_bought_product_cover);
            holder.title = convertView.findViewById(R.id.tv_bought_product_title);
            holder.period = convertView.findViewById(R.id.tv_bought_product_period);
            holder.author = convertView.findViewById(R.id.tv_bought_product_author);
            holder.badge = convertView.findViewById(R.id.tv_bought_product_badge);
            holder.duration = convertView.findViewById(R.id.tv_bought_product_duration);
            holder.validity = convertView.findViewById(R.id.tv_bought_product_validity);
            holder.status = convertView.findViewById(R.id.tv_bought_product_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The badge is hidden on every bind, so no row shows it, recycled rows included.
        holder.badge.setVisibility(View.INVISIBLE);

        BoughtGoodsBean.DataBean.Item item = items.get(position);

        // Today's date, in the same pattern as the item dates, is the reference for every expiry
        // check below.
        String todayDate = DateUtils.getCurrentDate("yyyy-MM-dd");
        // The delisted check comes first: an item with publishStatus "2" shows "已下架" even if its
        // service has also ended. "已过期" appears only when a non-null service end day is earlier
        // than today, because isDateNotBefore(end, today) is then false.
        if (item.getPublishStatus().equals("2")){
            holder.status.setText("已下架");
            holder.status.setVisibility(View.VISIBLE);
        } else if ((item.getServiceEndDay() != null && !DateUtils.isDateNotBefore(item.getServiceEndDay(), todayDate, "yyyy-MM-dd"))){
            holder.status.setText("已过期");
            holder.status.setVisibility(View.VISIBLE);
        } else {
            holder.status.setVisibility(View.GONE);
        }
        String title = item.getTitle();
        holder.title.setText(title);

        // A cover is requested only for "在线课堂" or "课堂精讲" items with a course image, and for "真题"
        // items with an exam image. For any other combination the default cover is shown.
        // goodsType must not be null.
        if ((item.getGoodsType().equals("在线课堂") || item.getGoodsType().equals("课堂精讲")) && item.getCourseImage() != null) {
            String courseImage = item.getCourseImage();
            DrawableTypeRequest<String> request = Glide.with(context).load(courseImage == null ? "" : courseImage);
            request.placeholder(R.drawable.default_course_list);
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.into(holder.cover);
        } else if (item.getGoodsType().equals("真题") && item.getExamImage() != null) {
            String examImage = item.getExamImage();
            DrawableTypeRequest<String> request = Glide.with(context).load(examImage == null ? "" : examImage);
            request.placeholder(R.drawable.default_course_list);
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.into(holder.cover);
        } else {
            // Loading an empty string leaves the placeholder as the visible cover. It also
            // replaces any earlier request on the recycled ImageView, so a reused row does not
            // keep another item's cover.
            DrawableTypeRequest<String> request = Glide.with(context).load("");
            request.placeholder(R.drawable.default_course_list);
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.into(holder.cover);
        }

        // For online classes, an ended service hides the purchase line. A purchase end day earlier
        // than today asks for renewal. Otherwise the purchase range is shown. Goods types other
        // than the three handled here leave validity, duration and author as the recycled row had
        // them.
        if(item.getGoodsType().equals("在线课堂")) {
            if (!DateUtils.isDateNotBefore(item.getServiceEndDay(), todayDate, "yyyy-MM-dd")) {
                holder.author.setVisibility(View.GONE);
            } else if (item.getBoughtEndDay() != null && !DateUtils.isDateNotBefore(item.getBoughtEndDay(), todayDate, "yyyy-MM-dd")) {
                holder.author.setText("购买时段: 购买到期，请续费");
                holder.author.setVisibility(View.VISIBLE);
            } else {
                holder.author.setText("购买时段: " + item.getBoughtStartDay() + "至" + item.getBoughtEndDay());
                holder.author.setVisibility(View.VISIBLE);
            }
            // Validity shows the service start and end days joined by "至".
            holder.validity.setText(" " + item.getServiceStartDay() + "至" + item.getServiceEndDay());
            // A result of -1 from daysBetween is treated as no value, and the duration text is
            // cleared.
            int day = DateUtils.daysBetween(item.getServiceStartDay(), item.getServiceEndDay(), "yyyy-MM-dd");
            if (day != -1) {
                // The day count goes into the total-days string as a string format argument.
                holder.duration.setText(context.getResources().getString(R.string.having_bought_total_days, "" + day));
            } else {
                holder.duration.setText("");
            }
        } else if (item.getGoodsType().equals("课堂精讲")) {
            // Recorded lectures are shown as kept permanently, with their episode count, and the
            // author line is hidden.
            holder.validity.setText("录播"+" 永久保存");
            holder.duration.setText(context.getResources().getString(R.string.having_bought_total_episodes, item.getEpisodes()));
            holder.author.setVisibility(View.GONE);
        } else if (item.getGoodsType().equals("真题")) {
            // Exam items likewise read as kept permanently, count exams instead of episodes, and
            // hide the author line.
            holder.validity.setText("真题"+" 永久保存");
            holder.duration.setText(context.getResources().getString(R.string.having_bought_total_exams, item.getExamCount()));
            holder.author.setVisibility(View.GONE);
        }

        // The title is set again here with the same value already set above.
        holder.title.setText(item.getTitle());
        // The period view carries the publisher label and the cloud user name, not a date range.
        holder.period.setText(context.getString(R.string.having_bought_publisher) + " " + item.getCloudUserName());


        return convertView;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the adapter that made it.
     */
    private class ViewHolder {
        ImageView cover;
        TextView title;
        TextView status;
        TextView author;
        TextView period;
        TextView badge;
        TextView validity;
        TextView duration;
    }
}

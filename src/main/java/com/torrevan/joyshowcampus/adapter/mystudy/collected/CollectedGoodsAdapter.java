/*
 * Binds a list of collected goods to rows of one item layout, and reuses inflated rows through a
 * ViewHolder kept as the view tag. getView takes one of two paths per entry. Entries without
 * content get a grey placeholder, a failure title and hidden detail fields. Entries with content
 * get an image, validity, count and price chosen by the collect origin ("1" live course, "2"
 * recorded course, "3" past exam), after which date checks and the publish status may overwrite
 * the price text. setItems swaps the backing list without notifying, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.torrevan.joyshowcampus.adapter.mystudy.collected;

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
import com.torrevan.joyshowcampus.bean.mystudy.collected.CollectedGoodsBean;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ScreenUtils;
import com.torrevan.library.helper.StringUtils;

import java.util.ArrayList;

public class CollectedGoodsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CollectedGoodsBean.DataBean> items;

    public CollectedGoodsAdapter(Context context, ArrayList<CollectedGoodsBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces only the list reference; nothing is notified here, so the list redraws only when
     * the caller triggers it.
     */
    public void setItems(ArrayList<CollectedGoodsBean.DataBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows in that state.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return (items == null) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Views are inflated and looked up once per new row; a recycled row brings its holder back
        // through the tag, so findViewById is skipped while scrolling.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_my_collected_item, null);
            holder = new ViewHolder();
            holder.image = view.findViewById(R.id.iv_goods_preview);
            holder.title = view.findViewById(R.id.item_name);
            holder.price = view.findViewById(R.id.item_price);
            holder.owner = view.findViewById(R.id.item_owner);
            holder.validity = view.findViewById(R.id.item_vairfacy);
            holder.sales = view.findViewById(R.id.item_sales);
            holder.count = view.findViewById(R.id.item_content_count);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Unlike getCount, this reads items directly, so the list must be non-null whenever rows
        // are drawn.
        CollectedGoodsBean.DataBean entity = items.get(position);
        if (entity.getContent() == null) {
            Logger.log("CollectedListAdapter", "wtf, getContent() is null");
            DrawableTypeRequest<String> request = Glide.with(context).load("");
            request.placeholder(R.drawable.shape_bg_gray_corner_bottom_left_right);
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.into(holder.image);
            // Every detail field is made INVISIBLE rather than GONE, so the row keeps its height.
            // The content branch makes them visible again, which matters because a row can be
            // recycled between both paths.
            holder.title.setText(R.string.common_fail);
            holder.price.setVisibility(View.INVISIBLE);
            holder.count.setVisibility(View.INVISIBLE);
            holder.validity.setVisibility(View.INVISIBLE);
            holder.owner.setVisibility(View.INVISIBLE);
            holder.sales.setVisibility(View.INVISIBLE);
        } else { //1直播课 2录播课 3真题
            // getCollectOrigin and getPublishStatus must be non-null for any entry with content,
            // since equals is called on them. When the image field is null, the default picture is
            // shown.
            if ((entity.getCollectOrigin().equals("1") || entity.getCollectOrigin().equals("2")) && entity.getContent().getCourseImage() != null) {
                String url = entity.getContent().getCourseImage(); //直播课和录播课显示图片使用同样字段;
                DrawableTypeRequest<String> request = Glide.with(context).load(url == null ? "" : url);
                request.placeholder(R.mipmap.default_goods_picture);
                request.diskCacheStrategy(DiskCacheStrategy.ALL);
                request.into(holder.image);
            } else if ((entity.getCollectOrigin().equals("3") && entity.getContent().getExamImage() != null)) {
                String url = entity.getContent().getExamImage();
                DrawableTypeRequest<String> request = Glide.with(context).load(url == null ? "" : url);
                request.placeholder(R.mipmap.default_goods_picture);
                request.diskCacheStrategy(DiskCacheStrategy.ALL);
                request.into(holder.image);
            } else {
                // Covers any other origin and an origin whose image field is null; both end with
                // the default goods picture as placeholder.
                DrawableTypeRequest<String> request = Glide.with(context).load("");
                request.placeholder(R.mipmap.default_goods_picture);
                request.diskCacheStrategy(DiskCacheStrategy.ALL);
                request.into(holder.image);
            }

            //热卖中直播课和录播课的课时数不同
            if (entity.getCollectOrigin().equals("1")) {
                // Live courses show "start至end" and a service-day count. If the origin is none of
                // "1", "2" or "3", validity, count and price keep the text left by whichever entry
                // the recycled row showed before.
                holder.validity.setText(" " + entity.getContent().getServiceStartDay() + "至" + entity.getContent().getServiceEndDay());
                int day = DateUtils.daysBetween(entity.getContent().getServiceStartDay(), entity.getContent().getServiceEndDay(), "yyyy-MM-dd");
                // A result of -1 is taken as no result and clears the count text.
                if (day != -1) {
                    holder.count.setText(context.getResources().getString(R.string.collected_item_content_service_days, day + ""));
                } else {
                    holder.count.setText("");
                }
                // The price is parsed with Double.parseDouble, so a null or non-numeric price
                // throws here. Only live courses add the per-month suffix "/月".
                holder.price.setText("￥" + StringUtils.formatPrice(Double.parseDouble(entity.getContent().getPrice())) + "/月");
            } else if (entity.getCollectOrigin().equals("2")) {
                holder.validity.setText(" 录播 永久保存");
                holder.count.setText(context.getResources().getString(R.string.collected_item_content_class_period, entity.getContent().getEpisodes()));
                holder.price.setText("￥" + StringUtils.formatPrice(Double.parseDouble(entity.getContent().getPrice())));
            } else if (entity.getCollectOrigin().equals("3")) {
                holder.validity.setText(" 真题 永久保存");
                holder.count.setText(context.getResources().getString(R.string.collected_item_content_exam_period, entity.getContent().getExamCount()));
                holder.price.setText("￥" + StringUtils.formatPrice(Double.parseDouble(entity.getContent().getPrice())));
            }

            //正在热卖
            String today = DateUtils.getCurrentDate("yyyy-MM-dd");
            // Today and the service start day are compared as yyyy-MM-dd strings. When the check
            // passes, the hot icon is cleared; otherwise it is drawn before the price with 5dp
            // padding. With a null start day neither branch runs, so the row keeps whatever price
            // drawable it had before recycling.
            if (entity.getContent().getServiceStartDay() != null && DateUtils.isDateNotBefore(today, entity.getContent().getServiceStartDay(), "yyyy-MM-dd")) {
                holder.price.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            } else if (entity.getContent().getServiceStartDay() != null) { //热卖中标签
                holder.price.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.icon_hot), null, null, null);
                holder.price.setCompoundDrawablePadding(ScreenUtils.dp2px(context, 5));
            }

            //按服务结束日期将价格显示为"已过期"
            if (entity.getContent().getServiceEndDay() != null && !DateUtils.isDateNotBefore(entity.getContent().getServiceEndDay(), today, "yyyy-MM-dd")) {
                // This runs after the origin branch and overwrites its price text with "已过期"
                // (expired) when the end day is present and the check of end against today fails.
                holder.price.setText("已过期");
            }

            //产品下架价格将被显示为"已下架",即使还在服务有效期;
            if (entity.getContent().getPublishStatus().equals("2")) {
                // This check comes last, so "已下架" (delisted) wins over both the normal price and
                // "已过期"; an expired, delisted item shows "已下架".
                holder.price.setText("已下架");
            }

            holder.title.setText(entity.getContent().getTitle());
            holder.owner.setText(context.getString(R.string.course_item_by) + " " + entity.getContent().getCloudUserName());
            holder.sales.setText(context.getResources().getString(R.string.collected_item_content_has_sales, entity.getContent().getBoughtCount()));
            // Undoes the INVISIBLE state that a recycled failure row may carry.
            holder.price.setVisibility(View.VISIBLE);
            holder.count.setVisibility(View.VISIBLE);
            holder.validity.setVisibility(View.VISIBLE);
            holder.owner.setVisibility(View.VISIBLE);
            holder.sales.setVisibility(View.VISIBLE);
        }

        // Runs after both branches, so the sales field ends up hidden on every row even though its
        // text was set above.
        holder.sales.setVisibility(View.INVISIBLE);
        return view;
    }

    /**
     * Holds the seven views of one row; they are looked up once at inflation and reached through
     * the row's tag afterwards.
     */
    private static class ViewHolder {
        ImageView image;
        TextView title;
        TextView price;
        TextView owner;
        TextView validity;
        TextView sales;
        TextView count;
    }
}

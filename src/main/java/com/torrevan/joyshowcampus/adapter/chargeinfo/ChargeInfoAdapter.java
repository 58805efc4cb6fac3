/*
 * Lists class VIP service-fee records as ListView rows, one reused row per record held through a
 * ViewHolder tag. Each row shows the avatar through Glide, the cloud user name and the fee rounded
 * to cents behind a yuan sign. It also shows the days the service has been used and the update
 * time. setItems swaps only the list reference, so callers follow it with notifyDataSetChanged.
 */
package com.torrevan.joyshowcampus.adapter.chargeinfo;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.myclass.manage.platformvip.ClassChargeInfoBean;
import com.torrevan.library.helper.StringUtils;

import java.util.ArrayList;

/**************************************
 * 功能描述：班级VIP服务费列表ListView适配器
 **************************************/

public class ChargeInfoAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null for getCount and getItem; getView indexes it without a check.
     */
    private ArrayList<ClassChargeInfoBean.DataBean.Item> items;

    /**
     * 创建ChargeInfoAdapter对象
     *
     * @param context Context
     * @param items   ArrayList<ClassChargeInfoBean.DataBean.Item>
     */
    public ChargeInfoAdapter(Context context, ArrayList<ClassChargeInfoBean.DataBean.Item> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 设置ListView的展示数据
     * @param items ArrayList<ClassChargeInfoBean.DataBean.Item>
     */
    public void setItems(ArrayList<ClassChargeInfoBean.DataBean.Item> items) {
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
        ViewHolder holder;

        if (convertView == null) {
            // Inflated with a null parent, so the ListView does not apply the root layout
            // parameters of the row layout.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_charge_info_list, null);

            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.tv_course_item_title);
            holder.avatar = convertView.findViewById(R.id.iv_course_item_avatar);
            holder.duration = convertView.findViewById(R.id.tv_course_item_duration);
            holder.updateTime = convertView.findViewById(R.id.tv_course_item_update_time);
            holder.fee = convertView.findViewById(R.id.tv_course_item_fee);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ClassChargeInfoBean.DataBean.Item item = items.get(position);
        // A null head image becomes an empty string so Glide always gets a model. Unlike the
        // application list, only a placeholder is set here and no error drawable.
        String headImage = item.getHeadImage() != null ? item.getHeadImage() : "";
        DrawableTypeRequest<String> request = Glide.with(context).load(headImage);
        request.centerCrop();
        request.crossFade();
        request.placeholder(R.drawable.item_photo_default);
        request.into(holder.avatar);

        holder.title.setText(item.getCloudUserName());
        // total_fee is a decimal string, and the parse can land just off the cent, so it is
        // rounded to whole cents before formatting. For example, "19.9" gives 1989.9999 after
        // multiplying by 100, rounds to 1990 and prints as 19.9. A null or non-numeric fee throws
        // here.
        int fee = (int) (Math.rint(Double.valueOf(item.getTotal_fee()) * 100));
        // Dividing the cent count by 100d turns it back into a double amount for formatPrice; for
        // example "5" gives 500 cents and then 5.0.
        holder.fee.setText("￥" + StringUtils.formatPrice(fee/100d));
        // The service duration fills the single format argument of the days-used string.
        holder.duration.setText(context.getString(R.string.today_has_been_used_days, item.getServiceDuration()));
        holder.updateTime.setText(item.getUpdateTime());

        return convertView;
    }

    /**
     * Holds the five child views of one row; being static, it keeps no reference to the adapter.
     */
    private static class ViewHolder {
        TextView title;
        ImageView avatar;
        TextView duration;
        TextView updateTime;
        TextView fee;
    }

}

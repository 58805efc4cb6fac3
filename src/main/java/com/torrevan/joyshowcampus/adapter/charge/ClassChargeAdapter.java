/*
 * Shows each class's name and bought count in a list backed by a replaceable ArrayList. getCount
 * and getItem treat a null list as empty, and getView reuses a ViewHolder stored in the row tag so
 * the views are found once per inflated row.
 */
package com.torrevan.joyshowcampus.adapter.charge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.master.plateformvip.SchoolChargeClassInfoBean;

import java.util.ArrayList;

public class ClassChargeAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<SchoolChargeClassInfoBean.DataBean.Item> items;

    public ClassChargeAdapter(Context context, ArrayList<SchoolChargeClassInfoBean.DataBean.Item> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Only the reference is swapped; nothing redraws until the caller calls notifyDataSetChanged.
     */
    public void setItems(ArrayList<SchoolChargeClassInfoBean.DataBean.Item> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list never asks getView for a row while items is
        // null.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // With a list present, a position outside it throws from ArrayList.get instead of
        // returning null.
        return this.items == null ? null : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_class_charge, null);
            viewHolder = new ViewHolder();
            viewHolder.classNameView = convertView.findViewById(R.id.class_name_view);
            ImageView operationView = convertView.findViewById(R.id.operation_view);
            viewHolder.boughtCountView = convertView.findViewById(R.id.bought_count_view);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // No null check is needed here because getView is only reached for positions below
        // getCount, which is zero when items is null.
        SchoolChargeClassInfoBean.DataBean.Item item = this.items.get(position);

        viewHolder.classNameView.setText(item.getClassName());
        // The count gets the "人" suffix appended, e.g. 12 becomes "12人".
        viewHolder.boughtCountView.setText(item.getBoughtCount() + "人");

        return convertView;
    }

    private static class ViewHolder {
        TextView classNameView;
        TextView boughtCountView;
    }
}

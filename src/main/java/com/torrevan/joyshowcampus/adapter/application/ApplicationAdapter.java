/*
 * Binds class-ID application records to ListView rows, reusing each inflated row through a
 * ViewHolder kept in the row's tag. For each record it loads the head image into the avatar with
 * Glide and picks a role label and display name from the user identity code. It then shows the
 * apply status in brackets beside the update time. setItems only swaps the list reference, so the
 * caller has to call notifyDataSetChanged before the list redraws with the new data.
 */
package com.torrevan.joyshowcampus.adapter.application;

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
import com.torrevan.joyshowcampus.bean.myclass.manage.rolecheck.ClassIDApplicationBean;

import java.util.ArrayList;

/**************************************
 * 功能描述：班级ID申请记录列表ListView适配器
 **************************************/

public class ApplicationAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null: getCount and getItem then report an empty list. getView indexes it without a
     * check and relies on being asked only for positions below getCount.
     */
    private ArrayList<ClassIDApplicationBean.DataBean.Item> items;

    /**
     * 创建ApplicationAdapter对象
     *
     * @param context Context
     * @param items   ArrayList<ClassIDApplicationBean.DataBean.Item>
     */
    public ApplicationAdapter(Context context, ArrayList<ClassIDApplicationBean.DataBean.Item> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 设置ListView的展示数据
     *
     * @param items ArrayList<ClassIDApplicationBean.DataBean.Item>
     */
    public void setItems(ArrayList<ClassIDApplicationBean.DataBean.Item> items) {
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
        // The row position doubles as the id, so an id names a place in the list rather than a
        // particular record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflated with a null parent, so the ListView does not apply the root layout
            // parameters of the row layout.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_application_list, null);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.tv_course_item_title);
            holder.avatar = convertView.findViewById(R.id.iv_course_item_avatar);
            holder.role = convertView.findViewById(R.id.tv_course_item_role);
            holder.updateTime = convertView.findViewById(R.id.tv_course_item_update_time);
            holder.status = convertView.findViewById(R.id.tv_course_item_status);
            // Keeping the holder on the view lets recycled rows skip the five findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ClassIDApplicationBean.DataBean.Item item = items.get(position);

        // A null head image becomes an empty string so Glide always gets a model; the default
        // photo is set as the error drawable for a failed load.
        String headImage = item.getHeadImage() != null ? item.getHeadImage() : "";
        DrawableTypeRequest<String> request = Glide.with(context).load(headImage);
        request.centerCrop();
        request.error(R.drawable.item_photo_default);
        request.crossFade();
        request.into(holder.avatar);

        // Identity "3" shows the student label with the student name, "4" the parent label and "2"
        // the teacher label, both with the user name. Any other code leaves role and title as a
        // recycled row last had them, and a null code throws.
        if (item.getUserIdent().equals("3")) {
            holder.role.setText(context.getString(R.string.app_course_student));
            holder.title.setText(item.getStudentName());
        } else if (item.getUserIdent().equals("4")) {
            holder.role.setText(context.getString(R.string.app_course_parent));
            holder.title.setText(item.getUserName());
        } else if (item.getUserIdent().equals("2")) {
            holder.role.setText(context.getString(R.string.app_course_teacher));
            holder.title.setText(item.getUserName());
        }

        // Apply status "0", "1" and "2" map to the three approval strings. Any other value keeps
        // the status text a recycled row already showed, and a null status throws.
        if (item.getApplyStatus().equals("0")) {
            holder.status.setText("[" + context.getString(R.string.un_approved) + "]");
        } else if (item.getApplyStatus().equals("1")) {
            holder.status.setText("[" + context.getString(R.string.approved) + "]");
        } else if (item.getApplyStatus().equals("2")) {
            holder.status.setText("[" + context.getString(R.string.not_approved) + "]");
        }

        holder.updateTime.setText(item.getUpdateTime());
        return convertView;
    }

    /**
     * Holds the five child views of one row; being static, it keeps no reference to the adapter.
     */
    private static class ViewHolder {
        TextView title;
        ImageView avatar;
        TextView role;
        TextView updateTime;
        TextView status;
    }

}

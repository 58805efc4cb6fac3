/*
 * Shows teaching materials in a list, one row per material with its title, update time and an icon
 * chosen by file extension. When built with the editable row layout, each row also gets a delete
 * button that asks for confirmation and then sends a delete request through the presenter. The
 * adapter passes itself to that presenter as both logger and marker. Results for the delete URL
 * come back through the three log callbacks at the end, which show a snackbar and, on the warning
 * callback, drop the material from the list and redraw.
 */
package com.torrevan.joyshowcampus.coursematerial.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.CloudClassTeachingMaterialBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.presenter.myclass.teachingmaterial.TeachingMaterialRequest;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.helper.ActivityUtils;
import com.torrevan.library.helper.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class TeachingMaterialAdapter extends BaseAdapter implements Logger, RequestMarker {
    /**
     * Gets this adapter as both of its constructor arguments, so delete outcomes arrive in the log
     * callbacks below.
     */
    private TeachingMaterialRequest presenter;

    /**
     * Cached on each row's tag so a recycled row skips the view lookups; deleteButton is filled
     * only for the editable layout.
     */
    private static class ViewHolder {
        TextView title;
        TextView updateTime;
        ImageView icon;
        ImageView deleteButton;
    }

    /**
     * Held by reference, not copied, so a delete removes from the caller's own list; null counts
     * as empty.
     */
    private ArrayList<CloudClassTeachingMaterialBean.DataBean> materials;
    private Context context;
    /**
     * Chooses the row layout and, when it is the editable layout, whether rows get a delete
     * button.
     */
    int layoutRes;

    /**
     * Only swaps the reference; the list is not redrawn until the caller calls
     * notifyDataSetChanged.
     */
    public void setMaterials(ArrayList<CloudClassTeachingMaterialBean.DataBean> datas) {
        this.materials = datas;
    }

    public TeachingMaterialAdapter(Context context, ArrayList<CloudClassTeachingMaterialBean.DataBean> materials, int layoutRes) {
        this.context = context;
        this.materials = materials;
        this.layoutRes = layoutRes;

        presenter = new TeachingMaterialRequest(this, this);
    }

    @Override
    public int getCount() {
        if (materials == null) {
            return 0;
        }
        return materials.size();
    }

    @Override
    public Object getItem(int position) {
        if (materials == null) {
            return null;
        }
        // Outside 0 to size minus one this throws, since ArrayList.get checks the index.
        return materials.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With a null parent, the root's layout parameters from the XML are not applied.
            convertView = LayoutInflater.from(context).inflate(layoutRes, null);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.material_icon);
            holder.title = convertView.findViewById(R.id.title);
            holder.updateTime = convertView.findViewById(R.id.update_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the dialog callback keeps this row's material; the listener is set again on
        // every bind, so a recycled row deletes its current item.
        final CloudClassTeachingMaterialBean.DataBean material = materials.get(position);
        // only the editable item layout offers a delete button
        if (layoutRes == R.layout.listview_item_teaching_material_show_op) {
            holder.deleteButton = convertView.findViewById(R.id.delete_imageView);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialogHelper.AlertDialogBuilder alertDialogBuilder = new AlertDialogHelper
                            .AlertDialogBuilder(ActivityUtils.getCurrentActivity());
                    alertDialogBuilder.setMessage("确认删除吗");
                    alertDialogBuilder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The server gets the material as a one-element JSON array in
                            // "content", together with the service AID of that same material.
                            List<CloudClassTeachingMaterialBean.DataBean> list =
                                    new ArrayList<>();
                            list.add(material);
                            RequestParams params = new RequestParams();
                            params.put("serviceAID", material.getServiceAID());
                            params.put("content", UserInfoCache.gson.toJson(list));
                            presenter.deleteMaterial(params, material);
                        }
                    });
                    alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialogBuilder.show();
                }
            });
        }
        String extension = material.getExtension();
        holder.title.setText(material.getTitle());
        holder.updateTime.setText(material.getUpdateTime());
        // Constants come first in equals, so a null extension falls through to the last branch;
        // for example "docx" gets the Word icon and "zip" gets none.
        if ("ppt".equals(extension) || "pptx".equals(extension)) {
            holder.icon.setImageResource(R.drawable.ic_ppt);
        } else if ("doc".equals(extension) || "docx".equals(extension)) {
            holder.icon.setImageResource(R.drawable.ic_word);
        } else if ("pdf".equals(extension)) {
            holder.icon.setImageResource(R.drawable.ic_pdf);
        } else if ("txt".equals(extension)) {
            holder.icon.setImageResource(R.drawable.ic_txt);
        } else {
            // Clearing matters for recycled rows, which would otherwise keep the previous row's
            // icon.
            holder.icon.setImageDrawable(null);
        }

        return convertView;
    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... args) {
        // Only delete failures reach the user; errors for other URLs are ignored here.
        if (ApiUrls.teachingResourceDeleteUrl.equals(url)) {
            ToastUtil.makeSnackbarRes(context, R.string.delete_error);
        }
    }

    @Override
    public void logInfo(String url, String message, Object... args) {
        if (ApiUrls.teachingResourceDeleteUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, message);
        }
    }

    @Override
    public void logWarning(String url, String message, Object... args) {
        if (ApiUrls.teachingResourceDeleteUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, "删除成功");
            // the second argument is the material handed to the delete request
            CloudClassTeachingMaterialBean.DataBean data = (CloudClassTeachingMaterialBean.DataBean) args[1];
            materials.remove(data);
            notifyDataSetChanged();
        }
    }
}

/*
 * Binds camera records to list rows. Each row shows a title made from the class name and a suffix
 * chosen by camera type, a thumbnail loaded by Glide, and a status icon picked from the status
 * string. Views are found once per inflated row and kept in a ViewHolder stored in the row's tag,
 * so recycled rows skip the lookups.
 */
package com.torrevan.joyshowcampus.adapter.camera;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media.R;

import com.torrevan.joyshowcampus.bean.master.campusvideo.CameraBean;
import com.torrevan.library.helper.AppContext;

import java.util.ArrayList;

public class CameraListAdapter extends ArrayAdapter<CameraBean.DataBean> {

    private Context context;
    private ArrayList<CameraBean.DataBean> cameras;
    private int layoutResource;

    public CameraListAdapter(Context context, int layoutResource, ArrayList<CameraBean.DataBean> cameras) {
        super(context, layoutResource, cameras);

        this.layoutResource = layoutResource;
        this.context = context;
        this.cameras = cameras;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // Only a fresh row is inflated and searched; a recycled row brings its holder back through
        // the tag, so the title, thumbnail and icon are all set again below on every call.
        if (convertView == null) {
            convertView = View.inflate(context, layoutResource, null);
            viewHolder = new ViewHolder();
            viewHolder.title = convertView.findViewById(R.id.text);
            viewHolder.thumbnail = convertView.findViewById(com.umeng.umcrash.R.id.image);
            viewHolder.statusIcon = convertView.findViewById(com.torrevan.joyshowcampus.R.id.camera_status_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CameraBean.DataBean cameraBean = cameras.get(position);

        // Only camera type "1" gets the first suffix; any other value, null included, gets the
        // second, e.g. class "A" with type "2" shows "A课堂视频".
        String title = cameraBean.getClassName() + ("1".equals(cameraBean.getCameraType()) ? "讲台视频" : "课堂视频");

        viewHolder.title.setText(title);

        // The request is tied to the application context rather than the list's context, and
        // DiskCacheStrategy.ALL caches both the source and the resized image on disk.
        DrawableTypeRequest<String> vi = Glide.with(AppContext.getContext()).load(cameraBean.getImageUrl());
        vi.diskCacheStrategy(DiskCacheStrategy.ALL);
        vi.into(viewHolder.thumbnail);


        // Status "0" and "1" pick their own icons; any other value, null included, falls through
        // to the third icon.
        if ("0".equals(cameraBean.getCameraStatus())) {

            viewHolder.statusIcon.setImageResource(com.torrevan.joyshowcampus.R.drawable.ic_camera_status_offline);

        } else if ("1".equals(cameraBean.getCameraStatus())) {

            viewHolder.statusIcon.setImageResource(com.torrevan.joyshowcampus.R.drawable.ic_camera_status_online);

        } else {
            viewHolder.statusIcon.setImageResource(com.torrevan.joyshowcampus.R.drawable.ic_camera_status_other);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView title;
        ImageView thumbnail;
        ImageView statusIcon;
    }

}

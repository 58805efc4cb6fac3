/*
 * Shows the selected videos as rows with delete, move-up and move-down buttons, and rearranges the
 * list passed to the constructor in place. Deleting asks for confirmation first, and only the
 * positive button removes the item. Every change ends with notifyDataSetChanged, so the rows
 * rebind with their current positions. Each bean's type field chooses between a title-only row and
 * a row with an optional title plus a time-and-place line.
 */
package com.torrevan.joyshowcampus.adapter.filemanager.video;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.finetalk.SelectedVideoFileBean;
import com.torrevan.library.dialog.AlertDialogHelper;

import java.util.List;

public class SelectedVideoAdapter extends BaseAdapter {

    private Context context;
    private List<SelectedVideoFileBean> videos;

    public SelectedVideoAdapter(Context context, List<SelectedVideoFileBean> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        if (videos.size() == 0) {
            return 0;
        }
        return videos.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        final View view;
        // The holder cached in the tag on first inflation is reused for recycled rows, so each
        // field is set again below.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_text_image_video_delete, null);
            holder.infoView = view.findViewById(R.id.time);
            holder.titleView = view.findViewById(R.id.course_name);
            holder.deleteView = view.findViewById(R.id.delete);
            holder.moveDownView = view.findViewById(R.id.move_down);
            holder.moveUpView = view.findViewById(R.id.move_up);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final SelectedVideoFileBean video = videos.get(position);
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity, so this adapter must be built with an Activity
                // and not with another kind of context.
                AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder((Activity) context);
                builder.setMessage("确认删除吗");
                builder.setPositiveButton(context.getString(R.string.dialog_btn_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Uses the position captured when the row was bound; removal shifts later
                        // videos up, and the notify rebinds them with their new indices.
                        videos.remove(position);
                        notifyDataSetChanged();
                    }
                });
                // The cancel button has a null listener, so it leaves the list untouched.
                builder.setNegativeButton(context.getString(R.string.dialog_btn_cancel), null);
                builder.show();
            }
        });

        holder.moveUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps with the preceding video; for example, position 3 exchanges with position
                // 2, and the top row ignores the click.
                if (position >= 1) {
                    SelectedVideoFileBean temp = videos.get(position - 1);
                    videos.set(position, temp);
                    videos.set(position - 1, video);
                    notifyDataSetChanged();
                }
            }
        });

        holder.moveDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With four videos the check lets positions 0 to 2 through, so the last row cannot
                // move down.
                if (position <= videos.size() - 2) {
                    SelectedVideoFileBean temp = videos.get(position + 1);
                    videos.set(position, temp);
                    videos.set(position + 1, video);
                    notifyDataSetChanged();
                }
            }
        });

        // Types other than 0 and 1 match no case, which leaves the title and info views as a
        // recycled row last set them.
        switch (video.type) {
            case 0:
                String videoName = video.title;
                holder.titleView.setText(videoName);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.infoView.setVisibility(View.GONE);
                break;
            case 1:
                String content = video.title;
                // A null or empty title hides the title line, but setText still runs so the view
                // always holds the current value.
                if (content == null || content.equals("")) {
                    holder.titleView.setVisibility(View.GONE);
                } else {
                    holder.titleView.setVisibility(View.VISIBLE);
                }
                holder.titleView.setText(content);
                // The line is the start time and a space, then the school, class and course names
                // run together inside square brackets.
                String timeAndPlace = video.startTime + " [" + video.schoolName + video.className + video.courseName + "]";
                holder.infoView.setText(timeAndPlace);
                holder.infoView.setVisibility(View.VISIBLE);
                break;
        }
        return view;
    }

    private class ViewHolder {
        private ImageView deleteView;
        private ImageView moveUpView;
        private ImageView moveDownView;
        private TextView titleView;
        private TextView infoView;
    }
}

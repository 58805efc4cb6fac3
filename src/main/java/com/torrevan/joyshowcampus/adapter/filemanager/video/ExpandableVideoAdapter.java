/*
 * Feeds an expandable list with two kinds of videos grouped under titles, where each group title
 * is also the key of its child list in the map. Group 0's children are cast to uploaded-video
 * beans and group 1's to recorded-video beans, so the title order and the map contents must match
 * those positions or the casts in getChildView fail. The adapter also implements the pinned-header
 * callbacks of CustomExpandListview. It writes the group title into the header and reports a state
 * worked out from the child position and, through the stored list view, from whether the group is
 * expanded.
 */
package com.torrevan.joyshowcampus.adapter.filemanager.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.mine.filemanager.video.VideoListAndSpaceUsageBean;
import com.torrevan.joyshowcampus.view.widget.CustomExpandListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExpandableVideoAdapter extends BaseExpandableListAdapter implements CustomExpandListview.HeaderAdapter {

    private Context context;
    private ArrayList<String> groupTitles;
    /**
     * The constructor replaces this empty map with its argument, so null can reach it;
     * getChildrenCount checks for that case.
     */
    private Map<String, ArrayList<Object>> childMap = new HashMap<>();
    private ExpandableListView listView;

    public ExpandableVideoAdapter(Context context, ArrayList<String> groupTitles, Map<String, ArrayList<Object>> childMap, ExpandableListView listView) {
        this.context = context;
        this.groupTitles = groupTitles;
        this.childMap = childMap;
        this.listView = listView;
    }

    @Override
    public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
        // A negative group position leaves the header text unchanged.
        if (groupPosition > -1) {
            String title = groupTitles.get(groupPosition);
            ((TextView) header.findViewById(R.id.group_title)).setText(title);
        }
    }

    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // The checks run in order: the last child gives 2, the group row itself (child -1) of a
        // collapsed group gives 0, and anything else gives 1. With three children, child 2 gives
        // 2; with no children, child -1 equals childCount - 1, so it gives 2 before the expansion
        // test is reached.
        final int childCount = getChildrenCount(groupPosition);
        if (childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1
                && !listView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public boolean hasStableIds() {
        // The ids reported here are plain positions from getGroupId and getChildId.
        return true;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    @Override
    public Object getChild(int group, int child) {
        String title = groupTitles.get(group);
        Object object = childMap.get(title).get(child);
        return object;
    }

    @Override
    public long getChildId(int group, int child) {
        return child;
    }

    @Override
    public View getChildView(int group, int child, boolean b, View view, ViewGroup viewGroup) {
        final ChildViewHolder holder;
        if (view == null) {
            holder = new ChildViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_text_image_video, null);
            holder.timeView = view.findViewById(R.id.time);
            holder.titleView = view.findViewById(R.id.course_name);
            holder.checkBox = view.findViewById(R.id.checkImg);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }
        String title = groupTitles.get(group);
        // The group index, not the bean type, picks the branch; any group beyond 1 leaves the
        // recycled row showing whatever it was last bound to.
        switch (group) {
            case 0:
                VideoListAndSpaceUsageBean.DataBean.UploadedVideosBean uploadedVideosBean = (VideoListAndSpaceUsageBean.DataBean.UploadedVideosBean) childMap.get(title).get(child);
                String videoName = uploadedVideosBean.getTitle();
                holder.titleView.setText(videoName);
                holder.titleView.setVisibility(View.VISIBLE);
                // The checkbox is an ImageView whose selected state mirrors the bean's checked
                // flag.
                holder.checkBox.setSelected(uploadedVideosBean.ischecked());
                holder.timeView.setVisibility(View.GONE);
                break;
            case 1:
                VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean recordVideosBean = (VideoListAndSpaceUsageBean.DataBean.RecordedVideosBean) childMap.get(title).get(child);
                String content = recordVideosBean.getTitle();
                // An empty recorded-video title hides the title line, while uploaded videos always
                // show theirs.
                if (content.equals("")) {
                    holder.titleView.setVisibility(View.GONE);
                } else {
                    holder.titleView.setVisibility(View.VISIBLE);
                }
                holder.titleView.setText(content);
                holder.checkBox.setSelected(recordVideosBean.ischecked());
                // Builds the second line from the start time, a space, and then the school, class
                // and course names joined with no separator inside square brackets.
                String timeAndPlace = recordVideosBean.getStartTime() + " [" + recordVideosBean.getSchoolName() + recordVideosBean.getClassName() + recordVideosBean.getCourseName() + "]";
                holder.timeView.setText(timeAndPlace);
                holder.timeView.setVisibility(View.VISIBLE);
                break;
        }
        return view;
    }

    @Override
    public int getChildrenCount(int group) {
        // Returns 0 when either collection is null, when there are no titles, or when the title
        // has no list in the map.
        if (childMap != null && groupTitles != null && groupTitles.size() > 0) {
            String title = groupTitles.get(group);
            if (childMap.get(title) != null) {
                return childMap.get(title).size();
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int group) {
        return groupTitles.get(group);
    }

    @Override
    public long getGroupId(int group) {
        return group;
    }

    @Override
    public int getGroupCount() {
        if (groupTitles != null) {
            return groupTitles.size();
        } else {
            return 0;
        }
    }

    @Override
    public View getGroupView(int groupposition, boolean arg1, View view, ViewGroup arg3) {
        if (view == null) {
            // Group rows are reused without a holder, so the title view is looked up again on
            // every bind.
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = li.inflate(R.layout.item_groupbar, null);
        }
        ((TextView) view.findViewById(R.id.group_title)).setText(groupTitles.get(groupposition));
        return view;
    }

    private class ChildViewHolder {
        private TextView timeView;
        private TextView titleView;
        private ImageView checkBox;
    }
}

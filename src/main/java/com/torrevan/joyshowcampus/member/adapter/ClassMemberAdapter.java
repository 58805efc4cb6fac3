/*
 * Shows class members in an expandable list, with one group per name in groupNames and the members
 * of that group looked up in membersByGroup by that name. Group positions carry fixed meaning: 0
 * is students, 1 is parents and 2 is teachers, and that choice sets which fields make up a row's
 * name text. Each row's more button gets a MoreClickListener that holds the group position, group
 * name and child position. After the user confirms, MemberActionDialogListener reads the member
 * from this adapter's map and calls the matching MemberActionListener method. Group headers pick
 * their icon by group name, show the member count, and change their arrow and background when
 * expanded.
 */
package com.torrevan.joyshowcampus.member.adapter;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.myclass.manage.ClassMemberListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 班级成员列表适配器
 */
public class ClassMemberAdapter extends BaseExpandableListAdapter {

    // 上下文对象
    Context context;
    /**
     * Package-visible so that MemberActionDialogListener can report the chosen member through it.
     */
    MemberActionListener listener;
    /**
     * The empty map created here is replaced by the constructor's argument.
     * MemberActionDialogListener reads this field directly when the user confirms an action.
     */
    Map<String, ArrayList<ClassMemberListBean.DataBean.ListBean>> membersByGroup = new HashMap<>();
    private ArrayList<String> groupNames;

    public ClassMemberAdapter(Context context, MemberActionListener listener, ArrayList<String> groupNames, Map<String, ArrayList<ClassMemberListBean.DataBean.ListBean>> membersByGroup, ExpandableListView listView) {
        this.context = context;
        this.listener = listener;
        this.groupNames = groupNames;
        this.membersByGroup = membersByGroup;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String groupName = groupNames.get(groupPosition);
        // The position gives the group name, and the name gives the list. A name with no entry in
        // the map fails here, while getChildrenCount returns 0 for it.
        return membersByGroup.get(groupName).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // Row views are reused: a new view is inflated and its child views cached in a
        // ChildViewHolder only when there is nothing to recycle.
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exp_child_member, null);
            holder.nameText = convertView.findViewById(R.id.name);
            holder.moreButton = convertView.findViewById(R.id.more);
            holder.avatar = convertView.findViewById(R.id.thumbnail);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        String groupName = groupNames.get(groupPosition);

        String text= "";
        // This assumes students, parents and teachers sit at positions 0, 1 and 2. A parent row
        // joins the student name and the relation with no separator, so A and B become AB. Any
        // other position leaves the text empty.
        switch (groupPosition){
            case 0:
                //学生
                text=membersByGroup.get(groupName).get(childPosition).getStudentName();
                break;
            case 1:
                //家长
                text=membersByGroup.get(groupName).get(childPosition).getStudentName()+membersByGroup.get(groupName).get(childPosition).getRelation();
                break;
            case 2:
                //老师
                text = membersByGroup.get(groupName).get(childPosition).getCloudUserName();
                break;
        }
        holder.nameText.setText(text);
        // A new listener is made each time the row is bound, so a recycled view always acts on the
        // member it now shows.
        holder.moreButton.setOnClickListener(new MoreClickListener(this, groupPosition, groupName, childPosition));

        // A null head image is replaced by an empty string before it is loaded, and the default
        // avatar is set as the placeholder.
        String headUrl=membersByGroup.get(groupName).get(childPosition).getHeadImage() != null ? membersByGroup.get(groupName).get(childPosition).getHeadImage() : "";
        DrawableTypeRequest<String> imageRequest = Glide.with(context).load(headUrl);
        imageRequest.centerCrop();
        imageRequest.crossFade();
        imageRequest.placeholder(R.drawable.avatar_default);
        imageRequest.into(holder.avatar);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when the map or name list is null, when the name list is empty, or when the
        // group has no entry in the map.
        if (membersByGroup != null && groupNames != null && groupNames.size() > 0) {
            String groupName = groupNames.get(groupPosition);
            if (membersByGroup.get(groupName) != null) {
                return membersByGroup.get(groupName).size();
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if (groupNames != null) {
            return groupNames.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_exp_group_member, null);
        }
        ImageView arrow = convertView.findViewById(R.id.arrow);
        ImageView icon = convertView.findViewById(R.id.icon);
        // A name that matches none of the three leaves whatever icon the recycled header already
        // had.
        if (groupNames.get(groupPosition).equals("学生")) {
            icon.setImageResource(R.drawable.up_student);
        } else if (groupNames.get(groupPosition).equals("家长")) {
            icon.setImageResource(R.drawable.up_parent);
        } else if (groupNames.get(groupPosition).equals("老师")) {
            icon.setImageResource(R.drawable.up_teacher);
        }
        TextView textView = convertView.findViewById(R.id.students);
        String groupName = groupNames.get(groupPosition);
        long studentCount = 0;
        if (membersByGroup.get(groupName) != null) {
            studentCount = membersByGroup.get(groupName).size();
        }
        // The count is turned into a string by appending an empty string and then passed as the
        // format argument of num_person.
        textView.setText(context.getString(R.string.num_person, studentCount + ""));
        // A collapsed group shows a right arrow on a transparent background. An expanded group
        // shows a down arrow on a gray background.
        if (!isExpanded) {
            convertView.setBackgroundColor(Color.TRANSPARENT);
            arrow.setImageResource(R.drawable.arrow_right);
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.background_gray2));
            arrow.setImageResource(R.drawable.arrow_down);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // IDs are the group and child positions, and this adapter declares them stable.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Called after the user confirms in the member dialog. Students are passed by student name,
     * teachers by cloud user GUID, and parents by both the student name and the parent's own cloud
     * user GUID.
     */
    public interface MemberActionListener {
        void onStudentSelected(String studentName);

        void onParentSelected(String studentName, String guid);

        void onTeacherSelected(String guid);
    }

    private class ChildViewHolder {
        private TextView nameText;
        private ImageView moreButton, avatar;
    }

}

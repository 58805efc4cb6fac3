/*
 * Lays out a user's roles as one flat list with four sections in fixed order: school manager,
 * teacher, parent, student. Each section is a header row with an icon, followed by one row per
 * role. getView works out which section and index a position falls in from the sizes of the four
 * role lists. A section with no roles still takes its header slot, which is then drawn with the
 * empty layout. The row for the current role gets a highlight colour, and each role row carries
 * its role bean as the view tag; setRoles swaps the data and redraws.
 */
package com.torrevan.joyshowcampus.adapter.user.role;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.user.roleinfo.ParentRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.SchoolmasterRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.StudentRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.TeacherRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.UserRoleBean;
import com.torrevan.joyshowcampus.engine.util.RoleSelector;
import com.torrevan.library.helper.AppContext;
import com.torrevan.library.helper.ScreenUtils;

/**
 * 带图标
 */
public class RoleIconAdapter extends BaseAdapter {
    private UserRoleBean.DataBean roles;
    private Context context;

    public RoleIconAdapter(Context context, UserRoleBean.DataBean roles) {
        this.context = context;
        this.roles = roles;
    }

    public void setRoles(UserRoleBean.DataBean roles) {
        this.roles = roles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Four fixed header slots plus one row per role; for example, 1 manager, 2 teachers, 0
        // parents and 1 student give 8 rows. All four lists must be non-null.
        return roles.getStudent().size() + roles.getParent().size() + roles.getTeacher().size() + roles.getMaster().size() + 4;
    }

    @Override
    public Object getItem(int i) {
        // No item or id is exposed; the role bean is reachable only through the row view's tag.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Header checks come before the range checks, so a header position is never read as a role
        // row. With M managers, T teachers and P parents, the headers sit at 0, M+1, M+T+2 and
        // M+T+P+3; with the counts 1, 2, 0 these are 0, 2, 5, 6. Every call inflates a fresh
        // layout, and convertView is not reused.
        if (position == 0) {
            convertView = View.inflate(context, R.layout.item_role_icon, null);
            TextView tv_role_item = convertView.findViewById(R.id.tv_role_name);
            tv_role_item.setText("我是学校管理员");
            tv_role_item.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.role_icon_master, 0, 0, 0);
            tv_role_item.setCompoundDrawablePadding(ScreenUtils.dp2px(AppContext.getContext(), 5));

            if (roles.getMaster().size() == 0) {//如果当前角色类型中,学校管理员的个数为0,隐藏标题;
                convertView = View.inflate(context, R.layout.item_role_empty, null);
            }
        } else if (position == roles.getMaster().size() + 1) {
            convertView = View.inflate(context, R.layout.item_role_icon, null);
            TextView tv_role_item = convertView.findViewById(R.id.tv_role_name);
            tv_role_item.setText("我是老师");
            tv_role_item.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.role_icon_teacher, 0, 0, 0);
            tv_role_item.setCompoundDrawablePadding(ScreenUtils.dp2px(AppContext.getContext(), 5));

            if (roles.getTeacher().size() == 0) {
                convertView = View.inflate(context, R.layout.item_role_empty, null);
            }
        } else if (position == roles.getMaster().size() + 1 + roles.getTeacher().size() + 1) {
            convertView = View.inflate(context, R.layout.item_role_icon, null);
            TextView tv_role_item = convertView.findViewById(R.id.tv_role_name);
            tv_role_item.setText("我是家长");
            tv_role_item.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.role_icon_parent, 0, 0, 0);
            tv_role_item.setCompoundDrawablePadding(ScreenUtils.dp2px(AppContext.getContext(), 5));

            if (roles.getParent().size() == 0) {
                convertView = View.inflate(context, R.layout.item_role_empty, null);
            }
        } else if (position == roles.getMaster().size() + 1 + roles.getTeacher().size() + 1 + roles.getParent().size() + 1) {
            convertView = View.inflate(context, R.layout.item_role_icon, null);
            TextView tv_role_item = convertView.findViewById(R.id.tv_role_name);
            tv_role_item.setText("我是学生");
            tv_role_item.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.role_icon_student, 0, 0, 0);
            tv_role_item.setCompoundDrawablePadding(ScreenUtils.dp2px(AppContext.getContext(), 5));

            if (roles.getStudent().size() == 0) {
                convertView = View.inflate(context, R.layout.item_role_empty, null);
            }
        } else if (position < roles.getMaster().size() + 1) {
            // Manager rows occupy positions 1..M, so subtracting the one header slot gives the
            // list index.
            int p = position - 1;
            convertView = View.inflate(context, R.layout.item_role_icon_without_title, null);
            TextView tv_role_item = convertView.findViewById(R.id.tv_role_item);
            SchoolmasterRoleInfoBean bean = (SchoolmasterRoleInfoBean) roles.getMaster().get(p);
            tv_role_item.setText(bean.getSchoolName());
            // A role matching the current one is drawn in the highlight colour; all others are
            // drawn in white.
            if (RoleSelector.matchesCurrentRole(bean)) {
                tv_role_item.setTextColor(Color.parseColor("#ccff66"));
            } else {
                tv_role_item.setTextColor(Color.parseColor("#FFFFFF"));
            }
            convertView.setTag(roles.getMaster().get(p));
        } else if (position < roles.getTeacher().size() + 1 + roles.getMaster().size() + 1) {
            // The manager header, the M manager rows and the teacher header come before the first
            // teacher row, hence minus M+2. With M=1, position 3 gives index 0 and position 4
            // gives index 1.
            int p = position - roles.getMaster().size() - 2;
            convertView = View.inflate(context, R.layout.item_role_icon_without_title, null);
            TextView tv_role_item = convertView.findViewById(R.id.tv_role_item);
            TeacherRoleInfoBean bean = (TeacherRoleInfoBean) roles.getTeacher().get(p);
            tv_role_item.setText(bean.getClassName() + "(" + bean.getSchoolName() + ")");
            if (RoleSelector.matchesCurrentRole(bean)) {
                tv_role_item.setTextColor(Color.parseColor("#ccff66"));
            } else {
                tv_role_item.setTextColor(Color.parseColor("#FFFFFF"));
            }
            convertView.setTag(roles.getTeacher().get(p));
        } else if (position < roles.getParent().size() + 1 + roles.getTeacher().size() + 1 + roles.getMaster().size() + 1) {
            // Three header slots and the manager and teacher rows precede the first parent row,
            // hence minus T+M+3.
            int p = position - roles.getTeacher().size() - roles.getMaster().size() - 3;
            convertView = View.inflate(context, R.layout.item_role_icon_without_title, null);
            TextView tv_role_item = convertView.findViewById(R.id.tv_role_item);
            ParentRoleInfoBean bean = (ParentRoleInfoBean) roles.getParent().get(p);
            String[] numArr = AppContext.getContext().getResources().getStringArray(R.array.relation);
            // The relation code indexes the relation string array one-based, and code 0 maps to
            // the last entry; "1" picks the first label and "0" the last. A non-numeric relation
            // makes parseInt throw.
            int numCode = Integer.parseInt(bean.getRelation());
            if (numCode == 0) {
                numCode = numArr.length;
            }
            tv_role_item.setText(bean.getStudentName() + numArr[numCode - 1] + "(" + bean.getClassName() + bean.getSchoolName() + ")");
            if (RoleSelector.matchesCurrentRole(bean)) {
                tv_role_item.setTextColor(Color.parseColor("#ccff66"));
            } else {
                tv_role_item.setTextColor(Color.parseColor("#FFFFFF"));
            }
            convertView.setTag(roles.getParent().get(p));
        } else {
            // The remaining positions are student rows after all four headers, hence minus
            // P+T+M+4. With the counts above, position 7 is student index 0.
            int p = position - roles.getParent().size() - roles.getTeacher().size() - roles.getMaster().size() - 4;
            convertView = View.inflate(context, R.layout.item_role_icon_without_title, null);
            TextView tv_role_item = convertView.findViewById(R.id.tv_role_item);
            StudentRoleInfoBean bean = (StudentRoleInfoBean) roles.getStudent().get(p);
            tv_role_item.setText(bean.getClassName() + bean.getStudentName() + "(" + bean.getSchoolName() + ")");
            if (RoleSelector.matchesCurrentRole(bean)) {
                tv_role_item.setTextColor(Color.parseColor("#ccff66"));
            } else {
                tv_role_item.setTextColor(Color.parseColor("#FFFFFF"));
            }
            convertView.setTag(roles.getStudent().get(p));
        }
        return convertView;
    }
}

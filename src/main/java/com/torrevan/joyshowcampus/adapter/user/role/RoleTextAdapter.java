/*
 * Builds the same four-section role list as the icon adapter, with text-only header and role rows.
 * Headers sit at fixed offsets derived from the role list sizes, an empty layout replaces the
 * header of a section with no roles, and each role row is tagged with its bean. The highlight
 * normally follows the current role. After setRoles(..., false), the next role row drawn is
 * highlighted whatever its role. That row sets followCurrentRole back to true, so later rows, and
 * later redraws of the same row, go back to matching the current role.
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

/**
 * 纯文字
 */
public class RoleTextAdapter extends BaseAdapter {
    /**
     * Shared across getView calls. Each role branch resets it to true after one use, and header
     * rows leave it unchanged.
     */
    private boolean followCurrentRole = true;
    private UserRoleBean.DataBean roles;
    private Context context;

    public RoleTextAdapter(Context context, UserRoleBean.DataBean roles) {
        this.context = context;
        this.roles = roles;
    }

    /**
     * The flag is set before notifyDataSetChanged so that the redraw it triggers sees it; which
     * row uses it up depends on which role row the list draws first.
     */
    public void setRoles(UserRoleBean.DataBean roles, boolean followCurrentRole) {
        this.roles = roles;
        this.followCurrentRole = followCurrentRole;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Four header slots plus all roles; for example, 0 managers, 1 teacher, 2 parents and 0
        // students give 7 rows.
        return roles.getStudent().size() + roles.getParent().size() + roles.getTeacher().size() + roles.getMaster().size() + 4;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Headers fall at 0, M+1, M+T+2 and M+T+P+3 and are tested before the ranges. With the
        // counts above they are 0, 1, 3 and 6, and positions 0 and 6 get the empty layout. Every
        // call inflates a new view; convertView is not reused.
        if (position == 0) {
            convertView = View.inflate(context, R.layout.item_role_text, null);
            TextView tv_role_item = convertView.findViewById(R.id.tv_role_name);
            tv_role_item.setText("我是学校管理员");
            //如果当前角色类型中,学校管理员的个数为0,隐藏标题;
            if (roles.getMaster().size() == 0) {
                convertView = View.inflate(context, R.layout.item_role_empty, null);
            }
        } else if (position == roles.getMaster().size() + 1) {
            convertView = View.inflate(context, R.layout.item_role_text, null);
            TextView tv_role_item = convertView.findViewById(R.id.tv_role_name);
            tv_role_item.setText("我是老师");
            if (roles.getTeacher().size() == 0) {
                convertView = View.inflate(context, R.layout.item_role_empty, null);
            }
        } else if (position == roles.getMaster().size() + 1 + roles.getTeacher().size() + 1) {
            convertView = View.inflate(context, R.layout.item_role_text, null);
            TextView tv_role_item = convertView.findViewById(R.id.tv_role_name);
            tv_role_item.setText("我是家长");
            if (roles.getParent().size() == 0) {
                convertView = View.inflate(context, R.layout.item_role_empty, null);
            }
        } else if (position == roles.getMaster().size() + 1 + roles.getTeacher().size() + 1 + roles.getParent().size() + 1) {
            convertView = View.inflate(context, R.layout.item_role_text, null);
            TextView tv_role_item = convertView.findViewById(R.id.tv_role_name);
            tv_role_item.setText("我是学生");
            if (roles.getStudent().size() == 0) {
                convertView = View.inflate(context, R.layout.item_role_empty, null);
            }
        } else if (position < roles.getMaster().size() + 1) {
            // Manager rows sit at 1..M, with one header before them.
            int p = position - 1;
            convertView = View.inflate(context, R.layout.item_role_text_without_title, null);
            TextView tv_role_item = convertView.findViewById(R.id.tv_role_item);
            SchoolmasterRoleInfoBean bean = (SchoolmasterRoleInfoBean) roles.getMaster().get(p);
            tv_role_item.setText(bean.getSchoolName());
            // 为 false 时直接高亮该项,之后恢复按当前角色着色
            if (!followCurrentRole) {
                tv_role_item.setTextColor(Color.parseColor("#1b9d17"));
                followCurrentRole = true;
            } else {
                // The row matching the current role is drawn green; all others are drawn dark
                // grey.
                if (RoleSelector.matchesCurrentRole(bean)) {
                    tv_role_item.setTextColor(Color.parseColor("#1b9d17"));
                } else {
                    tv_role_item.setTextColor(Color.parseColor("#333333"));
                }
            }
            convertView.setTag(roles.getMaster().get(p));
        } else if (position < roles.getTeacher().size() + 1 + roles.getMaster().size() + 1) {
            // Minus M+2: the manager header, the manager rows and the teacher header precede the
            // first teacher row.
            int p = position - roles.getMaster().size() - 2;
            convertView = View.inflate(context, R.layout.item_role_text_without_title, null);
            TextView tv_role_item = convertView.findViewById(R.id.tv_role_item);
            TeacherRoleInfoBean bean = (TeacherRoleInfoBean) roles.getTeacher().get(p);
            tv_role_item.setText(bean.getClassName() + "(" + bean.getSchoolName() + ")");
            if (!followCurrentRole) {
                tv_role_item.setTextColor(Color.parseColor("#1b9d17"));
                followCurrentRole = true;
            } else {
                if (RoleSelector.matchesCurrentRole(bean)) {
                    tv_role_item.setTextColor(Color.parseColor("#1b9d17"));
                } else {
                    tv_role_item.setTextColor(Color.parseColor("#333333"));
                }
            }
            convertView.setTag(roles.getTeacher().get(p));
        } else if (position < roles.getParent().size() + 1 + roles.getTeacher().size() + 1 + roles.getMaster().size() + 1) {
            // Minus T+M+3 for the three headers and the rows before. With 0 managers and 1
            // teacher, positions 4 and 5 give parent indexes 0 and 1.
            int p = position - roles.getTeacher().size() - roles.getMaster().size() - 3;
            convertView = View.inflate(context, R.layout.item_role_text_without_title, null);
            TextView tv_role_item = convertView.findViewById(R.id.tv_role_item);
            ParentRoleInfoBean bean = (ParentRoleInfoBean) roles.getParent().get(p);
            String[] numArr = AppContext.getContext().getResources().getStringArray(R.array.relation);
            // The relation is a one-based index into the relation array, with 0 standing for its
            // last entry. A negative value or one above the array length makes the lookup throw,
            // and a non-numeric one makes parseInt throw.
            int numCode = Integer.parseInt(bean.getRelation());
            if (numCode == 0) {
                numCode = numArr.length;
            }
            tv_role_item.setText(bean.getStudentName() + numArr[numCode - 1] + "(" + bean.getClassName() + bean.getSchoolName() + ")");
            if (!followCurrentRole) {
                tv_role_item.setTextColor(Color.parseColor("#1b9d17"));
                followCurrentRole = true;
            } else {
                if (RoleSelector.matchesCurrentRole(bean)) {
                    tv_role_item.setTextColor(Color.parseColor("#1b9d17"));
                } else {
                    tv_role_item.setTextColor(Color.parseColor("#333333"));
                }
            }
            convertView.setTag(roles.getParent().get(p));
        } else {
            // Student rows follow all four headers, hence minus P+T+M+4.
            int p = position - roles.getParent().size() - roles.getTeacher().size() - roles.getMaster().size() - 4;
            convertView = View.inflate(context, R.layout.item_role_text_without_title, null);
            TextView tv_role_item = convertView.findViewById(R.id.tv_role_item);
            StudentRoleInfoBean bean = (StudentRoleInfoBean) roles.getStudent().get(p);
            tv_role_item.setText(bean.getClassName() + bean.getStudentName() + "(" + bean.getSchoolName() + ")");
            if (!followCurrentRole) {
                tv_role_item.setTextColor(Color.parseColor("#1b9d17"));
                followCurrentRole = true;
            } else {
                if (RoleSelector.matchesCurrentRole(bean)) {
                    tv_role_item.setTextColor(Color.parseColor("#1b9d17"));
                } else {
                    tv_role_item.setTextColor(Color.parseColor("#333333"));
                }
            }
            convertView.setTag(roles.getStudent().get(p));
        }

        return convertView;
    }
}

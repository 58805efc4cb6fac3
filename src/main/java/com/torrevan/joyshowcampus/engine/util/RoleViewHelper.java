/*
 * Swaps the header tips view for a role. The given layout is removed from the header container,
 * and a view inflated from the layout for the role type code is appended. An unknown code only
 * removes the old view.
 */
package com.torrevan.joyshowcampus.engine.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.torrevan.joyshowcampus.R;

public class RoleViewHelper {
    public static void replaceRoleView(Context context, LinearLayout rootLayout, String basicRole, LinearLayout headerContainer) {
        headerContainer.removeView(rootLayout);
        if (basicRole.equals("3")) {
            addInflatedView(context, headerContainer, R.layout.header_tips_student_view);
        } else if (basicRole.equals("4")) {
            addInflatedView(context, headerContainer, R.layout.header_tips_parent_view);
        } else if (basicRole.equals("2")) {
            addInflatedView(context, headerContainer, R.layout.header_tips_teacher_view);
        } else if (basicRole.equals("1")) {
            addInflatedView(context, headerContainer, R.layout.header_tips_schoolmaster_view);
        } else if (basicRole.equals("5")) {
            addInflatedView(context, headerContainer, R.layout.header_tips_cloud_user_view);
        }
    }

    private static void addInflatedView(Context context, LinearLayout container, int resource) {
        // Inflating with a null root drops the layout root's layout_ attributes, so the
        // container's default layout params apply when the view is added.
        View oldView = View.inflate(context, resource, null);
        container.addView(oldView);
    }
}

/*
 * Opens the grade dropdown from the anchor text view when a network is available; otherwise it
 * shows a no-network toast.
 */
package com.torrevan.joyshowcampus.view.fragment.master;

import android.view.View;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.widget.dialog.PopupHelper;
import com.torrevan.library.helper.NetworkUtils;
import com.torrevan.library.helper.ToastUtil;

class GradeSelectorClickListener implements View.OnClickListener {
    final BaseSelectGradeFragment fragment;
    final TextView anchorView;

    GradeSelectorClickListener(BaseSelectGradeFragment fragment, TextView anchor) {
        this.fragment = fragment;
        this.anchorView = anchor;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(fragment.context)) {
            // Grades are requested again, but the dropdown opens at once over the current
            // gradeItems. The response replaces the contents of that same list.
            fragment.requestGrades();
            new PopupHelper().showDropdownMenu(fragment.context, anchorView, fragment.gradeItems, new GradeSelectedCallback(this));
        } else {
            ToastUtil.showRes(fragment.context, R.string.no_net_please_retry);
        }
    }
}

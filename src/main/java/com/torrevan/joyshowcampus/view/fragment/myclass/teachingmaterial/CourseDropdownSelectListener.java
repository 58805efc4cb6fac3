/*
 * Applies a dropdown choice to the fragment. The chosen position picks the new course name and,
 * when available, the matching service id, then updates the course label and reloads content for
 * the current role. It reaches the fragment and the item list through the click listener that
 * created it.
 */
package com.torrevan.joyshowcampus.view.fragment.myclass.teachingmaterial;

import com.torrevan.joyshowcampus.bean.common.DropdownItemInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.view.widget.dialog.PopupHelper;
import com.torrevan.library.helper.CollectionUtils;
import com.torrevan.library.helper.Logger;

class CourseDropdownSelectListener implements PopupHelper.Callback {

    final CourseDropdownClickListener clickListener;

    CourseDropdownSelectListener(CourseDropdownClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onSelected(Object... params) {
        // params[0] is the chosen row index; it indexes both the item list and serviceAIDList, so
        // the two must stay in the same order.
        int position = (int) params[0];
        clickListener.fragment.curCourseName = ((DropdownItemInfoBean) clickListener.items.get(position)).getName();
        Logger.log("Test", "curCourseName=aaa==" + clickListener.fragment.curCourseName);
        // serviceAIDList is filled only when the dropdown is built from cached role data; on the
        // class-course path it stays empty and the previous serviceAID is kept.
        if (!CollectionUtils.isEmpty(clickListener.fragment.serviceAIDList)) {
            clickListener.fragment.serviceAID = clickListener.fragment.serviceAIDList.get(position);
            Logger.log("Test", "curServiceAID==aaa=" + clickListener.fragment.serviceAID);
        }
        clickListener.fragment.courseNameView.setText(clickListener.fragment.curCourseName);
        // Role "2" reloads the first page of resources by serviceAID, while other roles reload the
        // class sections by course name.
        if (UserInfoCache.getCurRoleInfo().getRoleType().equals("2")) {
            clickListener.fragment.loadTeachingResources(0);
        } else {
            clickListener.fragment.loadTeachingData();
        }
    }

    @Override
    public void onDismissed() {

    }
}

/*
 * Clicking the course label opens a dropdown of course items anchored under the fragment's course
 * name view. The fragment and the same item list go to the select listener so it can update the
 * fragment's course state.
 */
package com.torrevan.joyshowcampus.view.fragment.myclass.teachingmaterial;

import android.view.View;

import com.torrevan.joyshowcampus.view.widget.dialog.PopupHelper;

import java.util.List;

class CourseDropdownClickListener implements View.OnClickListener {

    final TeachingMaterialFragment fragment;
    final List items;

    CourseDropdownClickListener(TeachingMaterialFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        new PopupHelper().showDropdownMenu(fragment.context, fragment.courseNameView, items, new CourseDropdownSelectListener(this));
    }
}

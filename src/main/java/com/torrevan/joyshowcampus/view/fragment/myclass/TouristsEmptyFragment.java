/*
 * Placeholder page that MyClassFragment puts in every tab for role 5; its apply button opens
 * ApplyRoleActivity so the user can request a role.
 */
package com.torrevan.joyshowcampus.view.fragment.myclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.user.rolemanage.ApplyRoleActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;

/**
 * 游客尚且没有班级，可以去申请班级成为相应身份的人
 */

public class TouristsEmptyFragment extends BaseFragment implements View.OnClickListener {
    private Button applyButton;

    private void initApplyButton() {
        applyButton = (Button) getViewById(R.id.applyButton);
        applyButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutResource(R.layout.fragment_my_class_tourists_empty);
        initApplyButton();
    }

    @Override
    public void onClick(View v) {
        // The fragment is its own click listener, so the source view is checked before the apply
        // screen is opened.
        if (v == applyButton) {
            startActivity(new Intent(getActivity(), ApplyRoleActivity.class));
        }
    }
}

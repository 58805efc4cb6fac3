/*
 * Hosts the edit form for one existing role. The role arrives as a Serializable "currentRole"
 * extra. Its runtime class picks which of four fragments fills activity_role_content, and the role
 * is passed on as that fragment's "currentRole" argument. The toolbar's title view and right-hand
 * submit container are stored in public fields. The title starts empty, and the right-hand text
 * reads "提交" (submit).
 */
package com.torrevan.joyshowcampus.view.activity.user.rolemanage;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.user.roleinfo.ParentRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.SchoolmasterRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.StudentRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.TeacherRoleInfoBean;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.fragment.user.rolemanage.AddParentRoleFragment;
import com.torrevan.joyshowcampus.view.fragment.user.rolemanage.AddStudentRoleFragment;
import com.torrevan.joyshowcampus.view.fragment.user.rolemanage.AddTeacherRoleFragment;
import com.torrevan.joyshowcampus.view.fragment.user.rolemanage.MasterInfoFragment;

import java.io.Serializable;

public class UpdateRoleActivity extends BaseActivity {
    /**
     * Set in clearToolbar; null until the toolbar has been set up.
     */
    public TextView titleView; //顶部标题栏
    public RelativeLayout submitContainer; //提交按钮


    private void showRoleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Put there by ManageRoleActivity's row click.
        Serializable currentRole = getIntent().getSerializableExtra("currentRole");

        // The fragment gets the role under the same "currentRole" key through its arguments.
        Bundle bundle = new Bundle();
        bundle.putSerializable("currentRole", currentRole);

        // If currentRole is null or none of these four types, no fragment is added. The empty
        // transaction still commits, and the container keeps what the layout gives it.
        if (currentRole instanceof StudentRoleInfoBean) {
            AddStudentRoleFragment fragment = new AddStudentRoleFragment();
            fragment.setArguments(bundle);
            transaction.replace(R.id.activity_role_content, fragment);
        } else if (currentRole instanceof ParentRoleInfoBean) {
            AddParentRoleFragment fragment = new AddParentRoleFragment();
            fragment.setArguments(bundle);
            transaction.replace(R.id.activity_role_content, fragment);
        } else if (currentRole instanceof TeacherRoleInfoBean) {
            AddTeacherRoleFragment fragment = new AddTeacherRoleFragment();
            fragment.setArguments(bundle);
            transaction.replace(R.id.activity_role_content, fragment);
        } else if(currentRole instanceof SchoolmasterRoleInfoBean){
            MasterInfoFragment fragment=new MasterInfoFragment();
            fragment.setArguments(bundle);
            transaction.replace(R.id.activity_role_content, fragment);
        }
        // Unlike commit, this does not throw if the activity's state was already saved. In that
        // case the change can be lost when the state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before showRoleFragment, whose replace targets a container inside this layout.
        setContentView(R.layout.activity_add_role);

        showRoleFragment();
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_with_right_textview_container, toolbar);
        titleView = toolbar.findViewById(R.id.title);
        // Left blank here; the field keeps a reference to the view.
        titleView.setText("");

        TextView rightTextView = toolbar.findViewById(R.id.tv_right_tool_bar);
        rightTextView.setText("提交");

        // Only looked up and stored here; no click listener is set on it in this class.
        submitContainer = toolbar.findViewById(R.id.btn_save_toolbar_container);
        View goBackContainer = toolbar.findViewById(R.id.go_back);
        goBackContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

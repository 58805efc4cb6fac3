/*
 * Shows an existing school administrator role read-only inside UpdateRoleActivity: the cached
 * cloud user name, the role's province, city and district joined without separators, and its
 * school name. The host's submit container is hidden, so the screen has no save action.
 */
package com.torrevan.joyshowcampus.view.fragment.user.rolemanage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.user.roleinfo.SchoolmasterRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.view.activity.user.rolemanage.UpdateRoleActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;

/**
 * 说明：学校管理员角色
 */
public class MasterInfoFragment extends BaseFragment {

    private SchoolmasterRoleInfoBean currentRole;//校长角色
    private TextView tvName, tvCityInfo, tvSchoolInfo;


    @Override
    public void configureToolbar(Toolbar toolbar) {
        // The casts require UpdateRoleActivity as host. The title is set, and submit is hidden
        // because nothing here is editable.
        super.configureToolbar(toolbar);
        ((UpdateRoleActivity) getActivity()).titleView.setText("我是学校管理员");
        ((UpdateRoleActivity) getActivity()).submitContainer.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // showInfo runs last because it needs both the text views from initView and currentRole
        // from initArguments. Without a "currentRole" argument, currentRole stays null when
        // showInfo reads it.
        super.onCreate(savedInstanceState);
        setLayoutResource(R.layout.fragment_master_info);
        initView();
        initArguments();
        showInfo();
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            currentRole = (SchoolmasterRoleInfoBean) bundle.getSerializable("currentRole");
        }
    }

    private void initView() {
        tvName = (TextView) getViewById(R.id.tv_name);
        tvCityInfo = (TextView) getViewById(R.id.tv_city_info);
        tvSchoolInfo = (TextView) getViewById(R.id.tv_school_name);
    }

    private void showInfo() {
        tvName.setText(UserInfoCache.getUserRoleInfo().getCloudUserName());
        // Example: a province, city and district of P, C and D are shown as "PCD", with no
        // separators.
        tvCityInfo.setText(currentRole.getProvince() + currentRole.getCity() + currentRole.getDistrict());
        tvSchoolInfo.setText(currentRole.getSchoolName());
    }

}

/*
 * Shows the details of one role application, passed in by the launching Intent under the key
 * "AppliedRolesBean". bindViews reads that bean and turns its string codes for role type and
 * review status into display text. It then fills the text fields and reveals a status section only
 * for decided applications. The toolbar title comes from a string resource, and the right-hand
 * container is hidden.
 */
package com.torrevan.joyshowcampus.view.activity.user.rolemanage;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.user.rolemanage.ApplyRoleRecordsBean;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.helper.StringUtils;

/**
 * 申请详情页面
 */

public class ApplyRoleProgressActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_apply_progress);

        bindViews();
    }

    private void bindViews() {
        TextView identityType = findViewById(R.id.tv_apply_identity_role);
        TextView identityTime = findViewById(R.id.tv_apply_time);
        TextView identityState = findViewById(R.id.tv_apply_status);
        TextView identityCity = findViewById(R.id.tv_apply_city_name);
        TextView identitySchool = findViewById(R.id.tv_apply_school_name);
        TextView identityClassName = findViewById(R.id.tv_apply_class_name);
        TextView identityClass = findViewById(R.id.tv_apply_class);
        LinearLayout cityLayout = findViewById(R.id.apply_status_layout);
        TextView identityReason = findViewById(R.id.tv_apply_reason);
        // Precondition: the launching Intent must carry this extra, because the bean's getters are
        // called right below.
        ApplyRoleRecordsBean.DataBean.AppliedRolesBean bean = (ApplyRoleRecordsBean.DataBean.AppliedRolesBean) getIntent().getSerializableExtra("AppliedRolesBean");
        // Codes outside "2", "3" and "4" leave the type text empty. For example, "3" gives the
        // student application text.
        String typeStr = "";
        if ("2".equals(bean.getUserIdent())) {
            typeStr = "老师身份申请";
        } else if ("3".equals(bean.getUserIdent())) {
            typeStr = "学生身份申请";
        } else if ("4".equals(bean.getUserIdent())) {
            typeStr = "家长身份申请";
        }
        // apply_status_layout is made visible only for status "1" (approved) or "2" (rejected).
        // For "0" or any other code it keeps the visibility set in the layout file.
        String status = "";
        if ("0".equals(bean.getApplyStatus())) {
            status = "审核中";
        } else if ("1".equals(bean.getApplyStatus())) {
            cityLayout.setVisibility(View.VISIBLE);
            status = "申请成功";
        } else if ("2".equals(bean.getApplyStatus())) {
            cityLayout.setVisibility(View.VISIBLE);
            status = "审核不通过";
        }
        identityType.setText(typeStr);
        identityTime.setText(bean.getCreateTime());
        identityState.setText(status);
        // Province and city are joined with no separator. Through string concatenation, a null
        // from either getter would show as the text "null".
        identityCity.setText(bean.getProvince() + bean.getCity());
        identitySchool.setText(bean.getSchoolName());
        identityClassName.setText(bean.getGrade());
        identityClass.setText(bean.getClassName());
        // Falls back to "无" (none) when the review description counts as empty by
        // StringUtils.isEmpty.
        identityReason.setText(StringUtils.isEmpty(bean.getCheckDesc()) ? "无" : bean.getCheckDesc());
    }

    protected String getTitleText() {
        return getString(R.string.apply_role_progress_title);
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_with_right_textview_container, toolbar);
        TextView titleView = toolbar.findViewById(R.id.title);
        titleView.setText(getTitleText());
        RelativeLayout backViewContainer= findViewById(R.id.go_back);
        backViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right-hand slot of the shared toolbar layout is not used on this screen.
        View rightContainer = toolbar.findViewById(R.id.btn_save_toolbar_container);
        rightContainer.setVisibility(View.GONE);
    }

    @Override
    public boolean useToolbar() {
        return true;
    }
}

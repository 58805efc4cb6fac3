/*
 * Lists the user's current roles and opens UpdateRoleActivity for a tapped row. The adapter is
 * first filled from UserInfoCache. Each onResume then asks RoleManageApi for fresh roles. The
 * answer comes back through the Logger callbacks, and each callback acts only when cls_name equals
 * ApiUrls.userRoleInfoUrl. On success the adapter gets the new role data together with a flag from
 * RoleSelector.selectRole. Failures and messages are only shown as snackbars, and the list stays
 * as it was.
 */
package com.torrevan.joyshowcampus.view.activity.user.rolemanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.user.role.RoleTextAdapter;
import com.torrevan.joyshowcampus.bean.user.roleinfo.UserRoleBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.util.RoleSelector;
import com.torrevan.joyshowcampus.rolemanage.RoleManageApi;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.helper.ToastUtil;

import java.io.Serializable;

import okhttp3.Request;

/**
 * 管理身份信息
 */

public class ManageRoleActivity extends BaseActivity implements Logger {

    private ListView listView;

    private RoleTextAdapter roleAdapter;

    /**
     * Rows whose view carries no tag are ignored, so the adapter's tagging decides which rows can
     * be opened. A non-null tag is cast to Serializable and throws ClassCastException if it is
     * not.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object tag = view.getTag();
            if (tag != null) {
                Intent intent = new Intent(ManageRoleActivity.this, UpdateRoleActivity.class);
                // UpdateRoleActivity reads this same "currentRole" key.
                intent.putExtra("currentRole", (Serializable) tag);
                startActivity(intent);
            }
        }
    };

    private RoleManageApi presenter;
    /**
     * Starts as true and is replaced by RoleSelector.selectRole on each successful roles response.
     */
    private boolean hasPermission=true;


    private void initList() {
        listView = findViewById(R.id.listview);
        // Cached roles are shown at once, before any network answer arrives.
        roleAdapter = new RoleTextAdapter(getApplicationContext(), UserInfoCache.getUserRoleInfo());
        listView.setAdapter(roleAdapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_role);

        initList();
        // Created in onCreate so it already exists when onResume first uses it.
        presenter = new RoleManageApi(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asking again on every resume refreshes the list after returning from UpdateRoleActivity.
        presenter.requestUserRoles();
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_with_right_textview_container, toolbar);
        TextView titleView = toolbar.findViewById(R.id.title);
        titleView.setText("身份管理");
        View rightContainer = toolbar.findViewById(R.id.btn_save_toolbar_container);
        rightContainer.setVisibility(View.GONE);
        View goBackContainer = toolbar.findViewById(R.id.go_back);
        goBackContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void logRequestError(String cls_name, Request request, Exception e, Object... vars) {
        // Outcomes of other requests reaching this Logger are ignored.
        if (ApiUrls.userRoleInfoUrl.equals(cls_name)) {
            ToastUtil.makeSnackbarRes(context, R.string.tips_request_failed);
        }
    }

    @Override
    public void logInfo(String cls_name, String errorMsg, Object... vars) {
        if (ApiUrls.userRoleInfoUrl.equals(cls_name)) {
            ToastUtil.makeSnackbar(context, errorMsg);
        }
    }

    @Override
    public void logWarning(String cls_name, String msg, Object... vars) {
        if (ApiUrls.userRoleInfoUrl.equals(cls_name)) {
            // vars[0] must be a UserRoleBean.DataBean for this cast to succeed.
            UserRoleBean.DataBean userRoleBean = (UserRoleBean.DataBean) vars[0];
            hasPermission= RoleSelector.selectRole();
            roleAdapter.setRoles(userRoleBean,hasPermission);
        }
    }
}

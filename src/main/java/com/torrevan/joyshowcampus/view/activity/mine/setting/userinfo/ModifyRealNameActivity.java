/*
 * Lets the user change their real name. It prefills the field from the cached role info and checks
 * the input on save before sending it together with the current role type. When the server
 * confirms the change, it updates the cached name and closes. For role type "3" it also updates
 * the current role's name. pendingRealName carries the checked value from the click to the success
 * callback.
 */
package com.torrevan.joyshowcampus.view.activity.mine.setting.userinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.api.setting.account.TransferPwdRequest;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestListener;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ToastUtil;

import okhttp3.Request;

public class ModifyRealNameActivity extends BaseActivity implements RequestListener {
    private EditText realNameEdit;
    private RelativeLayout saveLayout;
    private TransferPwdRequest presenter;
    private TextView hintView;
    /**
     * Set on each save click that passes the checks, and read in logWarning to update the cache. A
     * second click before the reply overwrites it.
     */
    private String pendingRealName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_real_name);
        presenter = new TransferPwdRequest(this, this);
        bindViews();
        fillRealName();
        // saveLayout is assigned in clearToolbar, so this relies on the toolbar being set up
        // before this call.
        setSaveClickListener();
    }

    private void fillRealName() {
        realNameEdit.setText(UserInfoCache.getUserRoleInfo().getCloudUserName());
        Logger.info("Test", "GlobalParams.getUserRoleInfo().getCloudUserName()=111==" + UserInfoCache.getUserRoleInfo().getCloudUserName());
    }

    private void setSaveClickListener() {
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingRealName = realNameEdit.getText().toString().trim();
                // The input is trimmed first, so input made only of spaces becomes "" and is
                // rejected here.
                if (pendingRealName.equals("")) {
                    ToastUtil.makeSnackbar(context, "名字不能为空");
                    return;
                }
                //正则表达式验证
                if (!pendingRealName.matches("(?U)[\\d\\w_-]*")) {
                    ToastUtil.makeSnackbar(context, "姓名格式不正确");
                    return;
                }
                RequestParams params = new RequestParams();
                // Sends the current role type along with the new name.
                params.put("userIdent", UserInfoCache.getCurRoleInfo().getRoleType());
                params.put("cloudUserName", pendingRealName);
                Logger.debug("Test", "param===" + params);
                Logger.debug("Test", "url===" + ApiUrls.changeUserNameUrl);
                // The outcome comes back through the three callbacks below, identified by
                // ApiUrls.changeUserNameUrl.
                presenter.requestTransferPwdCheck(params);
            }
        });
    }

    private void bindViews() {
        realNameEdit = findViewById(R.id.real_name_edit);
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_title, toolbar);
        TextView titleTxt = toolbar.findViewById(R.id.title);
        titleTxt.setText(R.string.modify_real_name);
        RelativeLayout closeLayout = findViewById(R.id.toolbar_left_item);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveLayout = toolbar.findViewById(R.id.toolbar_right_item);
        saveLayout.setVisibility(View.VISIBLE);
        hintView = findViewById(R.id.hint_txt);
        hintView.setText(R.string.hint_modify_real_name);
    }


    @Override
    public void logRequestError(String params, Request request, Exception exception, Object... objects) {
        //修改用户姓名
        if (ApiUrls.changeUserNameUrl.equals(params)) {
            // A transport failure shows a fixed message and leaves the cached name unchanged.
            ToastUtil.makeSnackbarRes(context, R.string.modify_real_name_failed);
        }
    }

    @Override
    public void logInfo(String url, String info, Object... objects) {
        //修改用户姓名
        if (ApiUrls.changeUserNameUrl.equals(url)) {
            // Shows the server's text if there is any, and falls back to a fixed message when it
            // is null or empty.
            if (!TextUtils.isEmpty(info)) {
                ToastUtil.makeSnackbar(context, info);
            } else {
                ToastUtil.makeSnackbar(context, "姓名修改失败,请稍后再试");
            }
        }
    }

    @Override
    public void logWarning(String url, String info, Object... objects) {
        //修改用户姓名
        if (ApiUrls.changeUserNameUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, "姓名修改成功");
            // Updates the cached user role info only after the server confirms the change.
            UserInfoCache.getUserRoleInfo().setCloudUserName(pendingRealName);
            Logger.info("Test", "GlobalParams.getUserRoleInfo().getCloudUserName()=2222==" + UserInfoCache.getUserRoleInfo().getCloudUserName());

            CurRoleInfoBean curRoleInfoBean = UserInfoCache.getCurRoleInfo();
            // Only for role type "3" does the current role name follow the real name. Other roles
            // keep their role name.
            if (curRoleInfoBean.getRoleType().equals("3")) {
                curRoleInfoBean.setRoleName(pendingRealName);
            }
            finish();
        }
    }

}

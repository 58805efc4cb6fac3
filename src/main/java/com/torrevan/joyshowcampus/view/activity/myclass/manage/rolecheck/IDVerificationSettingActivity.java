/*
 * Lets a class manager read and switch the class's application-approval setting with a single
 * toggle. onCreate creates the ApplyAuthRequest with this activity as its Logger, binds the
 * toggle, then requests the current setting. Each reply comes back through the three log
 * callbacks, which tell the load and update endpoints apart by URL. The toggle is the only shared
 * state: it is set from the loaded value, flipped on click before the update goes out, and flipped
 * back on an update request error or message reply.
 */
package com.torrevan.joyshowcampus.view.activity.myclass.manage.rolecheck;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.myclass.manage.rolecheck.ApplyAuthBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.manage.rolecheck.ApplyAuthRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.widget.ToggleButton;
import com.torrevan.library.helper.ToastUtil;

import okhttp3.Request;

public class IDVerificationSettingActivity extends BaseActivity implements Logger {

    private ToggleButton toggleButton;

    private ApplyAuthRequest presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_set);
        // The presenter must exist before loadApplyAuth and the click handler use it.
        presenter = new ApplyAuthRequest(this,this);
        initToggle();
        loadApplyAuth();
    }

    private void loadApplyAuth(){
        RequestParams params = new RequestParams();
        // applySource "1" and the current role's class id are sent with both the read and the
        // update.
        params.put("applySource","1");
        params.put("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
        presenter.loadApplyAuth(params);
    }

    private void initToggle(){
        toggleButton = findViewById(R.id.toggle_button);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle flips locally before the request is sent. logRequestError and
                // logInfo flip it back if the update request fails.
                toggleButton.toggle();
                updateApplyAuth(toggleButton.isToggleOn());
            }
        });
    }

    /**
     * Maps the toggle state to the server code: on sends "2" and off sends "1", the same codes
     * logWarning reads back into the toggle.
     */
    private void updateApplyAuth(boolean open){
        RequestParams params = new RequestParams();
        if (!open) {
            params.put("applyAuth", "1");
        } else{
            params.put("applyAuth", "2");
        }
        params.put("applySource","1");
        params.put("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
        presenter.approveClassIdApplication(params);
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_publish, toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText(getString(R.string.txt_verification_setting));
        toolbar.findViewById(R.id.publish).setVisibility(View.INVISIBLE);
        toolbar.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... params) {
        if (ApiUrls.setClassApplyAuthUrl.equals(url)){
            ToastUtil.makeSnackbarRes(context,R.string.txt_http_request_fail);
            // Undoes the click handler's flip so the toggle again shows the setting as it was
            // before the click.
            toggleButton.toggle();
        } else if (ApiUrls.classApplyAuthUrl.equals(url)){
            // A failed initial load only reports the error; the toggle keeps its unloaded state.
            ToastUtil.makeSnackbarRes(context,R.string.txt_http_request_fail);
        }
    }

    @Override
    public void logWarning(String url, String response, Object... params) {
        // For the update URL a warning only reports, and the toggle keeps its flipped state.
        if (ApiUrls.setClassApplyAuthUrl.equals(url)){
            ToastUtil.makeSnackbarRes(context,R.string.txt_server_return_wrong);
        } else if (ApiUrls.classApplyAuthUrl.equals(url)){
            // params[0] is cast to the parsed ApplyAuthBean.DataBean for the load. "2" turns the
            // toggle on, "1" turns it off, and any other code leaves it unchanged.
            ApplyAuthBean.DataBean dataBean = (ApplyAuthBean.DataBean) params[0];
            if (dataBean.applyAuth.equals("2")){
                toggleButton.setToggleOn();
            } else if (dataBean.applyAuth.equals("1")){
                toggleButton.setToggleOff();
            }
        }
    }

    @Override
    public void logInfo(String url, String response,Object... params) {
        if (ApiUrls.setClassApplyAuthUrl.equals(url)){
            ToastUtil.makeSnackbar(context,response);
            // A message reply for the update also reverts the local flip.
            toggleButton.toggle();
        } else if (ApiUrls.classApplyAuthUrl.equals(url)){
            ToastUtil.makeSnackbar(context,response);
        }
    }
}

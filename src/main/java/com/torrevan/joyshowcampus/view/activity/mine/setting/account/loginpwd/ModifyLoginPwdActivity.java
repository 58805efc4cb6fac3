/*
 * Sets or changes the login password according to the cached new-user flag: "0" hides the
 * old-password line, switches title and button to set-password text and leaves oldPassword out of
 * the request. The submit handler validates the inputs, shows a loading dialog and sends the
 * parameters through TransferPwdRequest, whose results come back through the LoggerInterface
 * callbacks, each filtered on the change-password URL. initViews writes to titleView, which only
 * clearToolbar assigns, so the toolbar must be set up before onCreate reaches initViews.
 */
package com.torrevan.joyshowcampus.view.activity.mine.setting.account.loginpwd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.api.setting.account.TransferPwdRequest;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.LoggerInterface;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ToastUtil;

import okhttp3.Request;

/**
 * (作用)修改/修改新密码
 */
public class ModifyLoginPwdActivity extends BaseActivity implements LoggerInterface {
    private EditText oldPwdInput, newPwdInput, confirmPwdInput;
    private Button submitButton;
    TextView titleView;

    /**
     * Built in onCreate with this activity as both the context and the LoggerInterface that gets
     * its results, before the submit handler that uses it is bound.
     */
    private TransferPwdRequest presenter;

    private void bindSubmitClick() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old password is required only for existing users: flag "1" with an empty old
                // field shows the old-password toast and sends nothing, while flag "0" skips the
                // check because that line is hidden.
                if (UserInfoCache.getLoginInfo().getNewCloudUser().equals("0")
                        || !oldPwdInput.getText().toString().equals("")) {
                    if (newPwdInput.getText().toString().equals("")) {
                        ToastUtil.showRes(context, R.string.toast_new_password_empty);
                        return;
                    }
                    // The empty check runs first, so matching only compares non-empty text; new
                    // "abc" with confirm "abd" stops here with the mismatch toast.
                    if (!newPwdInput.getText().toString().equals(confirmPwdInput.getText().toString())) {
                        ToastUtil.showRes(context, R.string.toast_password_mismatch);
                        return;
                    }
                    // The loading dialog stays up until a callback arrives. The failure callbacks
                    // dismiss it here.
                    LoadingDialogManager.getInstance().show(context);
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("cloudUserGUID", UserInfoCache.getLoginInfo().getCloudUserGUID());
                    // A new user has no old password, so the request then carries only
                    // cloudUserGUID and newPassword.
                    if (!UserInfoCache.getLoginInfo().getNewCloudUser().equals("0")) {
                        requestParams.put("oldPassword", oldPwdInput.getText().toString());
                    }
                    requestParams.put("newPassword", newPwdInput.getText().toString());
                    presenter.requestTransferPwdSet(requestParams);
                } else {
                    ToastUtil.showRes(context, R.string.toast_old_password_empty);
                }

            }
        });
    }

    private void initViews() {
        oldPwdInput = findViewById(R.id.edt_old_pwd);
        Logger.log(simpleName, "new user:" + UserInfoCache.getLoginInfo().getNewCloudUser());
        submitButton = findViewById(R.id.btn_submit);
        if (UserInfoCache.getLoginInfo().getNewCloudUser().equals("0")) {
            findViewById(R.id.old_pwd_line).setVisibility(View.GONE);
            titleView.setText(R.string.title_set_login_pwd);
            submitButton.setText(R.string.button_set_password);
        }
        newPwdInput = findViewById(R.id.edt_new_pwd);
        confirmPwdInput = findViewById(R.id.edt_confirm_pwd);
    }

    private void initData() {

    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_common_content, toolbar);
        titleView = toolbar.findViewById(androidx.media.R.id.title);
        titleView.setText(R.string.title_modify_login_pwd);

        RelativeLayout backAction = findViewById(R.id.nav_action);
        backAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout optionAction = toolbar.findViewById(R.id.option_action);
        optionAction.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_login_pwd);
        presenter = new TransferPwdRequest(this, this);
        initViews();
        initData();
        bindSubmitClick();
    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... data) {
        // A failed request shows a generic error and closes the loading dialog, leaving the typed
        // form in place for another try.
        if (ApiUrls.changePasswordUrl.equals(url)) {
            ToastUtil.showRes(context, R.string.request_error_common);
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    @Override
    public void logWarning(String url, String message, Object... data) {
        // This callback is handled as success: a first-time setter gets the cached flag changed to
        // "1", so later checks of the flag here and in AccountSafeActivity treat the password as
        // set, and sees the set-success screen; an existing user sees the modify-success screen.
        // Either way this activity finishes, so back does not return to the form.
        if (ApiUrls.changePasswordUrl.equals(url)) {
            if (UserInfoCache.getLoginInfo().getNewCloudUser().equals("0")) {
                UserInfoCache.getLoginInfo().setNewCloudUser("1");
                Intent intent = new Intent(context, SetLoginPwdSuccessActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, ModifyLoginPwdSuccessActivity.class);
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    public void logInfo(String url, String message, Object... data) {
        // Closes the loading dialog and shows the server's message as a short toast, keeping the
        // user on the form.
        if (ApiUrls.changePasswordUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showShortToast(context, message);
        }
    }
}

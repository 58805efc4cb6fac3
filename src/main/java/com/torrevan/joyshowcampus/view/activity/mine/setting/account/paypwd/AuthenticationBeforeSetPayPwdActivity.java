/*
 * Collects a name and a teacher certification number and sends them as a signed parameter set
 * through IncomeWithdrawRequest. The submit button is enabled only while both fields have text.
 * onCreate must run initViews before setupListeners, because the listeners use the fields that
 * initViews fills; it then creates the presenter with this activity as its Logger. Results reach
 * logInfo, logWarning and logRequestError, which react only when the path equals
 * ApiUrls.transferCertificationSetUrl. A warning on that path is handled as success: it marks the
 * cached transfer setting as certificated and closes the screen.
 */
package com.torrevan.joyshowcampus.view.activity.mine.setting.account.paypwd;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.api.income.IncomeWithdrawRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.helper.ToastUtil;

import okhttp3.Request;

public class AuthenticationBeforeSetPayPwdActivity extends BaseActivity implements View.OnClickListener,Logger{
    private EditText nameInput;
    private EditText certificationIdInput;
    private TextView submitButton;
    /**
     * Assigned last in onCreate. Clicks are dispatched only after onCreate returns, and the button
     * starts disabled, so submitCertification never runs before this is set.
     */
    private IncomeWithdrawRequest presenter;

    private void initViews(){
        LinearLayout layout=findViewById(R.id.authentication_layout);
        nameInput=findViewById(R.id.authentication_name_input);
        certificationIdInput=findViewById(R.id.certification_id_input);
        submitButton=findViewById(R.id.authentication_submit);
        // Focus starts on the name field, the first of the two required inputs.
        nameInput.requestFocus();
    }

    /**
     * Both values are trimmed before sending. sign receives the map only after both keys are in
     * it, so any new parameter belongs above that call.
     */
    private void submitCertification(){
        RequestParams params=new RequestParams();
        params.put("name",nameInput.getText().toString().trim());
        params.put("teacherCertificationId",certificationIdInput.getText().toString().trim());
        RequestParams.sign(params);
        presenter.requestWithdrawConfirm(params);
    }

    private void setupListeners(){
        submitButton.setOnClickListener(this);
        // Starts disabled because both fields are empty at creation. The two watchers below are
        // the only code that enables it.
        submitButton.setEnabled(false);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Compares the new text of this field with the current text of the other field.
                // For example, typing a name while the number field is empty keeps the button
                // disabled.
                if (charSequence.length()>0&&!TextUtils.isEmpty(certificationIdInput.getText())){
                    submitButton.setEnabled(true);
                }else {
                    submitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        certificationIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Mirrors the name watcher: this field needs a non-zero length and the name must
                // be non-empty.
                if (charSequence.length()>0&&!TextUtils.isEmpty(nameInput.getText())){
                    submitButton.setEnabled(true);
                }else {
                    submitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        // The shared two-text toolbar layout is inflated after the base class clears the toolbar.
        // Its right button is hidden because this screen submits through its own button.
        getLayoutInflater().inflate(R.layout.toolbar_two_text, toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText("教师资格信息");
        RelativeLayout left_button = findViewById(R.id.back_arrow_btn);
        left_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        RelativeLayout right_text_btn = toolbar.findViewById(R.id.ok_btn);
        right_text_btn.setVisibility(View.GONE);
    }

    @Override
    public boolean useToolbar() {
        return true;
    }


    @Override
    public void logInfo(String path, String infoMessage, Object... args) {
        // An info result on the certification path is shown as a failure, with the server message
        // appended.
        if (ApiUrls.transferCertificationSetUrl.equals(path)) {
            ToastUtil.makeSnackbar(context, "设置失败：" + infoMessage);
        }
    }

    @Override
    public void logWarning(String path, String warnMessage, Object... args) {
        // A warning on this path is the success case. It sets the cached transfer setting's
        // certificated value to 1, so later readers of UserInfoCache see it, and then closes the
        // activity.
        if (ApiUrls.transferCertificationSetUrl.equals(path)) {
            ToastUtil.makeSnackbar(context, "设置成功");
            UserInfoCache.getUserRoleInfo().getTransferSetting().setTransferCertificated(1);
            finish();
        }
    }

    @Override
    public void logRequestError(String path, Request failedRequest, Exception e, Object... args) {
        // A request failure on this path shows only the generic network error string.
        if (ApiUrls.transferCertificationSetUrl.equals(path)) {
            ToastUtil.makeSnackbarRes(context, R.string.network_error);
        }
    }

    @Override
    public void onClick(View v) {
        if (v==submitButton){
            // The trimmed certificate number must be exactly 17 characters. A 16- or 18-character
            // entry shows the error snackbar and sends nothing.
            if (certificationIdInput.getText().toString().trim().length()==17){
                submitCertification();
            }else {
                ToastUtil.makeSnackbar(this,"教师资格证书编码输入错误，请重新输入");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById searches the content view.
        setContentView(R.layout.activity_authentication_set_pay_pwd);
        initViews();
        setupListeners();
        presenter=new IncomeWithdrawRequest(this,this);
    }
}

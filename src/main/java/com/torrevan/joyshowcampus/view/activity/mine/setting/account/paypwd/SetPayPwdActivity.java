/*
 * Collects a payment PIN twice and then an ID card number, and submits them as the transfer
 * password. Finishing the first PIN swaps to the confirm layout. The confirm input's callback
 * either moves on to the ID card step or sends the user back to the start. The button then
 * requires an 18-character ID number and sends the MD5 of the PIN with it. Results arrive through
 * the Logger methods, filtered by the transfer-password URL. Whether the cached role info lists a
 * teacher decides the button label and whether an authentication screen follows success.
 */
package com.torrevan.joyshowcampus.view.activity.mine.setting.account.paypwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.torrevan.joyshowcampus.api.setting.account.TransferPwdRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.widget.PayPsdInputView;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;

import okhttp3.Request;

/**
 * FileName: SetPayPwdActivity.java
 * <p>
 * Description: 设置支付密码
 */
public class SetPayPwdActivity extends BaseActivity implements Logger, View.OnClickListener {
    /**
     * Built in onCreate before the views exist; submitPayPwd sends the transfer-password request
     * through it, and its outcome is handled in the log* methods below.
     */
    private TransferPwdRequest accountApi;

    private LinearLayout firstStepLayout;
    private LinearLayout confirmStepLayout;
    private LinearLayout idCardStepLayout;
    private PayPsdInputView firstPwdInput;
    private PayPsdInputView confirmPwdInput;
    private EditText idCardEdit;
    private TextView hintText;
    private TextView nextButton;

    // 老师版才显示身份验证界面
    private boolean hasTeacher;

    /**
     * 初始化控件状态
     */
    private void initViews() {
        firstStepLayout = findViewById(R.id.first_step_layout);
        firstPwdInput = findViewById(R.id.pwd_input_view);
        confirmStepLayout = findViewById(R.id.confirm_step_layout);
        confirmPwdInput = findViewById(R.id.confirm_pwd_input_view);
        // Gives the first PIN box focus as soon as the screen opens.
        firstPwdInput.requestFocus();
        hintText = findViewById(R.id.pwd_hint_text_view);

        idCardStepLayout = findViewById(R.id.id_card_step_layout);
        idCardEdit = findViewById(R.id.id_card_edit);

        nextButton = findViewById(R.id.set_pwd_btn);
        // hasTeacher is set in onCreate before initViews runs. Teachers see the 下一步 label because
        // success opens another screen; others see 完成 because success just closes this one.
        if (hasTeacher) {
            nextButton.setText("下一步");
        } else {
            nextButton.setText("完成");
        }
    }


    /**
     * 设置监听器
     */
    private void bindListeners() {
        // 输入框事件监听器
        firstPwdInput.setOnInputCompleteListener(new PayPsdInputView.OnInputCompleteListener() {
            @Override
            public void onInputComplete(final String pwd) {
                // 输入完成后自动进入再次输入密码界面，跳转到第二个输入框
                firstStepLayout.setVisibility(View.GONE);
                confirmStepLayout.setVisibility(View.VISIBLE);
                // pwd is passed to confirmPassword below as the value the second entry is checked
                // against.
                confirmPwdInput.requestFocus();

                // 再次输入密码
                confirmPwdInput.confirmPassword(pwd, new PayPsdInputView.OnPasswordConfirmListener() {

                    @Override
                    public void onConfirm(String str) {
                        // 密码一致，进入身份证号码输入界面
                        firstStepLayout.setVisibility(View.GONE);
                        // The first step is hidden again as well, so only the ID card step remains
                        // visible.
                        confirmStepLayout.setVisibility(View.GONE);
                        idCardStepLayout.setVisibility(View.VISIBLE);
                        idCardEdit.requestFocus();
                    }

                    @Override
                    public void onCancel() {
                        // 密码不一致
                        ToastUtil.makeSnackbar(SetPayPwdActivity.this, "两次输入密码不一致");
                        // Returns to the first step with both inputs emptied and the hint shown,
                        // so the user must enter the PIN twice again.
                        confirmStepLayout.setVisibility(View.GONE);
                        firstStepLayout.setVisibility(View.VISIBLE);
                        hintText.setVisibility(View.VISIBLE);
                        firstPwdInput.setText("");
                        confirmPwdInput.setText("");
                        firstPwdInput.requestFocus();
                    }
                });
            }
        });

        // 完成按钮的点击事件
        nextButton.setOnClickListener(this);

        // 身份证号码输入框监听器
        idCardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character enables the button; the 18-character rule is checked on click
                // instead. The else-if can only see zero, since a length is never negative.
                if (s.length() > 0) {
                    nextButton.setEnabled(true);
                } else if (s.length() == 0) {
                    nextButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 提交交易密码和身份证号码
     */
    private void submitPayPwd() {
        RequestParams requestParams = new RequestParams();
        // The confirm input's PIN is trimmed and sent only as its MD5 digest. Either input would
        // do, because this step is reached only after the two entries matched.
        requestParams.put("password", StringUtils.md5(confirmPwdInput.getPasswordString().trim()));
        requestParams.put("idCardNumber", idCardEdit.getText().toString().trim());
        accountApi.requestTransferPwdSubmit(requestParams);

    }

    @Override
    public void logRequestError(String url, Request request, Exception error, Object... args) {
        // Each callback ignores other URLs. This one shows a generic error string, and logInfo
        // shows the returned message as a failure.
        if (ApiUrls.transferPasswordSetUrl.equals(url)) {
            ToastUtil.makeSnackbarRes(this, R.string.submit_pay_error);
        }
    }

    @Override
    public void logInfo(String url, String info, Object... args) {
        if (ApiUrls.transferPasswordSetUrl.equals(url)) {
            ToastUtil.makeSnackbar(this, "设置失败：" + info);
        }
    }

    @Override
    public void logWarning(String url, String info, Object... args) {
        if (ApiUrls.transferPasswordSetUrl.equals(url)) {
            ToastUtil.makeSnackbar(this, "设置成功");
            // Marks the cached transfer setting as set (1), so later reads of UserInfoCache see a
            // password in place.
            UserInfoCache.getUserRoleInfo().getTransferSetting().setPasswordSetted(1);

            // Teachers go on to the authentication screen; finish runs in both cases, so everyone
            // else just returns.
            if (hasTeacher) {
                startActivity(new Intent(SetPayPwdActivity.this, AuthenticationBeforeSetPayPwdActivity.class));
            }
            finish();
        }
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_with_transparent, toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText("设置交易密码");
        RelativeLayout backButton = findViewById(R.id.my_toolbar_family_info_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        RelativeLayout rightButton = toolbar.findViewById(R.id.toolbar_right_button_layout);
        rightButton.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_pay_pwd);

        accountApi = new TransferPwdRequest(this, this);

        // True when the cached role info lists at least one teacher entry. It must be set before
        // initViews, which picks the button label from it.
        hasTeacher = UserInfoCache.getUserRoleInfo().getTeacher().size() == 0 ? false : true;
        initViews();
        bindListeners();
    }

    @Override
    public void onClick(View view) {
        if (view == nextButton) {
            // 身份证号码为18位
            if (idCardEdit.getText().toString().trim().length() == 18) {
                submitPayPwd();
            } else {
                // 显示身份证号不正确
                ToastUtil.makeSnackbar(SetPayPwdActivity.this, "身份证号码输入错误，请重新输入");
            }
        }
    }

    @Override
    public boolean useToolbar() {
        return true;
    }
}

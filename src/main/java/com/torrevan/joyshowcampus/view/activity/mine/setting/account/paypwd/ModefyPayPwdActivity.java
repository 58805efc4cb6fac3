/*
 * Changes the transfer password after first verifying the current one, moving through three
 * layouts: verification, the first entry of the new password, and its confirmation.
 * TransferPwdRequest sends the MD5 of the current password and then the MD5 of the confirmed new
 * one. All results return through the Logger callbacks, which branch on the request path. On the
 * verify path, an info result of 1, 2 or 3 shows the server message, shows the remaining attempts,
 * or opens a dialog leading to ForgotPayPwdActivity, while a warning opens the new-password stage.
 * A warning on the change path closes the screen once its success message is dismissed.
 */
package com.torrevan.joyshowcampus.view.activity.mine.setting.account.paypwd;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.BaseBean;
import com.torrevan.joyshowcampus.bean.mine.setting.account.TransferPwdVerifyBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.api.setting.account.TransferPwdRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.widget.PayPsdInputView;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.snackbar.TSnackbar;

import okhttp3.Request;

public class ModefyPayPwdActivity extends BaseActivity implements Logger {
    private LinearLayout step1Layout;
    /**
     * Holds the first entry of the new password, in step1Layout. Its value is what newPwdInput
     * must match.
     */
    private PayPsdInputView oldPwdInput;
    private TextView forgotPwdText;
    private LinearLayout step2Layout;
    /**
     * Holds the confirmation entry; submitNewPwd reads the password from here.
     */
    private PayPsdInputView newPwdInput;
    /**
     * Verification stage, visible first, with focus starting in verifyPwdInput.
     */
    private LinearLayout verifyLayout;
    private PayPsdInputView verifyPwdInput;
    /**
     * Shows the failure text for verify results 1 and 2.
     */
    private TextView errorText;
    private TransferPwdRequest presenter;

    private void initViews() {
        verifyLayout = findViewById(R.id.head_verify_layout);
        TextView verifyText = findViewById(R.id.verify_text);
        verifyPwdInput = findViewById(R.id.verify_pwd_input);
        verifyPwdInput.requestFocus();
        errorText = findViewById(R.id.error_text);
        step1Layout = findViewById(R.id.step_1_layout);
        TextView inputPwdText = findViewById(R.id.input_pwd_text);
        oldPwdInput = findViewById(R.id.new_pay_pwd_input);
        forgotPwdText = findViewById(R.id.hint_text);
        step2Layout = findViewById(R.id.step_2_layout);
        newPwdInput = findViewById(R.id.confirm_pay_pwd_input);
    }

    private void setupListeners() {
        // A complete entry in the verification field is sent at once; there is no separate submit
        // button.
        verifyPwdInput.setOnInputCompleteListener(new PayPsdInputView.OnInputCompleteListener() {
            @Override
            public void onInputComplete(String password) {
                verifyOldPwd();
            }
        });
        oldPwdInput.setOnInputCompleteListener(new PayPsdInputView.OnInputCompleteListener() {
            @Override
            public void onInputComplete(final String password) {
                // Passing the first entry moves to step2Layout, where newPwdInput compares its
                // input against that password.
                step1Layout.setVisibility(View.GONE);
                step2Layout.setVisibility(View.VISIBLE);
                newPwdInput.requestFocus();
                newPwdInput.confirmPassword(password, new PayPsdInputView.OnPasswordConfirmListener() {
                    @Override
                    public void onConfirm(String password) {
                        submitNewPwd();
                    }

                    @Override
                    public void onCancel() {
                        // On cancel, both entries are cleared and the first-entry stage returns,
                        // so both passwords must be typed again.
                        step2Layout.setVisibility(View.GONE);
                        step1Layout.setVisibility(View.VISIBLE);
                        forgotPwdText.setVisibility(View.VISIBLE);
                        oldPwdInput.setText("");
                        newPwdInput.setText("");
                        oldPwdInput.requestFocus();
                    }
                });
            }
        });
    }

    private void submitNewPwd() {
        RequestParams params = new RequestParams();
        // Only the confirmed entry is sent, as an MD5 hash.
        params.put("password", StringUtils.md5(newPwdInput.getPasswordString()));
        presenter.requestTransferPwdVerify(params);
    }

    /**
     * Both buttons close this screen; only the negative one first opens ForgotPayPwdActivity.
     */
    private void showForgotPwdDialog(String errorMsg) {
        AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(this);
        builder.setMessage(errorMsg);
        builder.setNegativeButton("忘记密码", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(ModefyPayPwdActivity.this, ForgotPayPwdActivity.class));
                finish();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    private void verifyOldPwd() {
        RequestParams params = new RequestParams();
        // The current password is trimmed and then hashed with MD5 before sending.
        params.put("password", StringUtils.md5(verifyPwdInput.getPasswordString().trim()));
        presenter.requestTransferPwdVerifyFlag(true, params);
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_two_text, toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText("修改交易密码");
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
    public void logInfo(String path, String infoMessage, Object... args) {
        if (ApiUrls.transferPasswordVerifyUrl.equals(path)) {
            // args[0] must be a TransferPwdVerifyBean for this path; an empty args array or
            // another type would throw here.
            BaseBean bean = (TransferPwdVerifyBean) args[0];
            int result = bean.getResult();
            // Result 1 shows the server message and clears the entry for another try.
            if (result == 1) {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(infoMessage);
                verifyPwdInput.setText("");
                verifyPwdInput.requestFocus();
            } else if (result == 2) {
                // Remaining attempts are 5 minus the server counter. For example, a counter of 2
                // gives "3" in the message. The limit of 5 is written here, not read from the
                // response.
                int errorCount = ((TransferPwdVerifyBean.DataBean) bean.getData()).getCounter();
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("密码输入错误，您还可以输入" + (5 - errorCount) + "次");
                verifyPwdInput.setText("");
                verifyPwdInput.requestFocus();
            } else if (result == 3) {
                // At result 3 the dialog offers recovery; either of its buttons ends this
                // activity.
                showForgotPwdDialog("交易密码已错误5次，请点击忘记密码进行找回或今晚12点后再试");
                verifyPwdInput.requestFocus();
            }
        } else if (ApiUrls.transferPasswordChangeUrl.equals(path)) {
            ToastUtil.makeSnackbar(context, "密码修改失败" + infoMessage);
        }
    }

    @Override
    public void logWarning(String path, String warnMessage, Object... args) {
        if (ApiUrls.transferPasswordVerifyUrl.equals(path)) {
            // Verification passed: the verification layout gives way to the first entry of the new
            // password.
            verifyLayout.setVisibility(View.GONE);
            step1Layout.setVisibility(View.VISIBLE);
            oldPwdInput.requestFocus();
        } else if (ApiUrls.transferPasswordChangeUrl.equals(path)) {
            // finish runs only when the snackbar is dismissed, so the success message is seen
            // before the screen closes.
            ToastUtil.makeSnackbar(context, "密码修改成功").setCallback(new TSnackbar.Callback() {
                @Override
                public void onDismissed(TSnackbar transientBottomBar, int event) {
                    super.onDismissed(transientBottomBar, event);
                    finish();
                }
            });
        }
    }

    @Override
    public void logRequestError(String path, Request failedRequest, Exception e, Object... args) {
        if (ApiUrls.transferPasswordVerifyUrl.equals(path)) {
            // Request failures on both paths show the same network error string.
            ToastUtil.makeSnackbarRes(context, R.string.network_error);
        } else if (ApiUrls.transferPasswordChangeUrl.equals(path)) {
            ToastUtil.makeSnackbarRes(context, R.string.network_error);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById searches the content view.
        setContentView(R.layout.activity_modefy_pay_pwd);
        initViews();
        setupListeners();
        presenter = new TransferPwdRequest(this, this);
    }

    @Override
    public boolean useToolbar() {
        return true;
    }
}

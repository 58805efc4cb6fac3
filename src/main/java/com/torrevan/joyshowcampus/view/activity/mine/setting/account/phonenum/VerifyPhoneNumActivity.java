/*
 * Lets the logged-in user confirm their identity with an SMS code before changing their phone
 * number. The cached number is shown masked, and the Next button stays disabled until a code of
 * four or more characters is typed. The resend button calls sendSmsCode, and a logWarning reply
 * for sendSmsCodeUrl starts a 60-second ResendCountDownTimer that locks the button. The Next
 * button sends the cached number and the typed code through verifyPresenter, and a logWarning
 * reply for checkUserIdentUrl opens ModifyPhoneNumActivity. Each click shows the shared loading
 * dialog, and every handled branch of the three Logger callbacks dismisses it.
 */
package com.torrevan.joyshowcampus.view.activity.mine.setting.account.phonenum;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.api.setting.account.TransferPwdRequest;
import com.torrevan.joyshowcampus.presenter.logout.LoginRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.AppContext;
import com.torrevan.library.helper.ToastUtil;

import okhttp3.Request;

public class VerifyPhoneNumActivity extends BaseActivity implements Logger {
    private TextView phoneNumberHint;
    private EditText phoneNumEdit;
    private EditText codeEdit;
    private Button nextButton;
    private TextView resendButton;
    /**
     * Both helpers get this activity for both constructor arguments, and the Logger methods below
     * tell their replies apart by URL.
     */
    private TransferPwdRequest verifyPresenter;
    private LoginRequest sendCodePresenter;
    /**
     * Created once in initViews and reused: start() runs after each SMS reply, and onDestroy
     * cancels it.
     */
    private ResendCountDownTimer resendTimer;

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verify_phone_num);

        // The helpers are built before bindListeners, so the click handlers never see them null.
        // initViews must run before maskPhoneNumber, which writes into the views that initViews
        // looks up.
        verifyPresenter = new TransferPwdRequest(this, this);
        sendCodePresenter = new LoginRequest(this,this);
        initViews();
        maskPhoneNumber();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from touching resendButton after the activity is gone.
        // The null check covers a destroy that happens before initViews ran.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        // Inflates the shared toolbar content, then fills in its title, back and right slots.
        getLayoutInflater().inflate(R.layout.toolbar_common_content, toolbar);
        ((TextView) toolbar.findViewById(androidx.media.R.id.title)).setText(R.string.title_verify_phone_number);

        // 返回按钮
        RelativeLayout backButton = findViewById(R.id.backButton);
        // The back button is looked up through the activity's view tree, not the toolbar, and
        // tapping it just finishes this screen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 右侧按钮
        RelativeLayout rightButton = toolbar.findViewById(R.id.rightButton);
        // This screen has no right-hand action.
        rightButton.setVisibility(View.GONE);
    }

    private void initViews() {
        //下一步按钮
        nextButton = findViewById(R.id.firstStepNextButton);
        // Next starts disabled and grey (#999999), and only the code watcher in bindListeners
        // enables it.
        nextButton.setEnabled(false);
        nextButton.setBackgroundResource(R.drawable.bg_code_button_disabled);
        nextButton.setTextColor(Color.parseColor("#999999"));

        phoneNumberHint = findViewById(R.id.input_phonenumber_hint);
        phoneNumEdit=findViewById(R.id.phone_num_et);
        codeEdit = findViewById(R.id.code_edit);

        //重新获取验证码button
        resendButton = findViewById(R.id.resendButton);
        // Resend starts enabled with the main-blue look, and the countdown's onTick and onFinish
        // toggle it later.
        resendButton.setEnabled(true);
        resendButton.setTextColor(getResources().getColor(R.color.main_blue));
        resendButton.setBackgroundResource(R.drawable.bg_code_button_enabled);

        // 60 * 1000 ms in 1000 ms steps gives a 60-second lock with a text update about once per
        // second; the timer is not started here.
        resendTimer = new ResendCountDownTimer(60 * 1000, 1000, resendButton);
    }
    /**
     * 手机号隐藏  工具方法
     */
    private void maskPhoneNumber() {
       // Characters 3 to 6 are replaced with X, so the number needs at least seven characters or
       // the array writes throw ArrayIndexOutOfBoundsException. For example, 12345678901 becomes
       // 123XXXX8901 and is still 11 long.
       String userPhoneNumber= UserInfoCache.getLoginInfo().getCloudUserPhoneNumber();
        char[] chars= userPhoneNumber.toCharArray();
        chars[3]='X';
        chars[4]='X';
        chars[5]='X';
        chars[6]='X';
        String userPhoneNumberTemp =String.valueOf(chars);
        phoneNumberHint.setText(getString(R.string.verify_phone_number_hint,userPhoneNumberTemp));
        // The edit field gets the masked text too. The requests read the number from
        // UserInfoCache, so this field is only checked for emptiness and length.
        phoneNumEdit.setText(userPhoneNumberTemp);
    }

    private void bindListeners() {

        //下一步按钮 点击事件
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty checks run before the loading dialog is shown, so a rejected tap
                // leaves no dialog open.
                if (phoneNumEdit.getText().toString().equals("")) {
                    ToastUtil.makeSnackbarRes(context,R.string.phone_number_empty);
                    return;
                }
                if (codeEdit.getText().toString().equals("")) {
                    ToastUtil.makeSnackbarRes(context,R.string.verify_code_empty);
                    return;
                }

                // The dialog stays up until one of the Logger callbacks dismisses it.
                LoadingDialogManager.getInstance().show(context);
                RequestParams params = new RequestParams();
                // The real number from the cache is sent, not the masked text in phoneNumEdit.
                params.put("userPhoneNumber", UserInfoCache.getLoginInfo().getCloudUserPhoneNumber());
                params.put("code", codeEdit.getText().toString());
                params.put("codeType", "1");//验证码类型
                params.put("code", codeEdit.getText().toString());
                //发送请求并检验用户身份
                verifyPresenter.requestTransferPwdUpdate(params);
            }
        });
        //重新获取验证码button 点击事件
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneNumEdit.getText().toString().equals("")) {
                    ToastUtil.makeSnackbarRes(context,R.string.phone_number_empty);
                    return;
                }
                // Only the cached number is sent. The countdown is not started here but when a
                // logWarning reply for sendSmsCodeUrl arrives.
                LoadingDialogManager.getInstance().show(context);
                RequestParams requestParams = new RequestParams();
                requestParams.put("userPhoneNumber", UserInfoCache.getLoginInfo().getCloudUserPhoneNumber());
                sendCodePresenter.sendSmsCode(requestParams);

            }
        });
        // 验证码满4位且手机号为11位时启用下一步按钮
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fewer than 4 characters always disables Next. With 4 or more, Next is enabled
                // only if phoneNumEdit holds exactly 11 characters; otherwise the button keeps its
                // current state. For example, code 123 disables it, and code 1234 with the
                // 11-character masked number enables it.
                if (s.length() < 4) {
                    nextButton.setEnabled(false);
                    nextButton.setBackgroundResource(R.drawable.bg_code_button_disabled);
                    nextButton.setTextColor(Color.parseColor("#999999"));
                } else {
                    if (phoneNumEdit.getText().length() == 11 && s.length() >= 4) {
                        nextButton.setEnabled(true);
                        nextButton.setTextColor(getResources().getColor(R.color.next_button_text_enabled));
                        nextButton.setBackground(getResources().getDrawable(R.drawable.bg_next_button_enabled));
                   }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void logRequestError(String url, Request request, Exception ex, Object... object) {
        // Both handled URLs show the same generic error and close the loading dialog, and errors
        // for other URLs are ignored.
        if (ApiUrls.checkUserIdentUrl.equals(url)){
            ToastUtil.makeSnackbarRes(context, R.string.request_error_common);
            LoadingDialogManager.getInstance().dismiss();
        } else if (ApiUrls.sendSmsCodeUrl.equals(url)) {
            ToastUtil.makeSnackbarRes(context, R.string.request_error_common);
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    @Override
    public void logWarning(String url, String failMessage, Object... object) {
        // This reply moves on to ModifyPhoneNumActivity and finishes this screen, so Back does not
        // return here.
        if (ApiUrls.checkUserIdentUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            Intent intent = new Intent(context, ModifyPhoneNumActivity.class);
            startActivity(intent);
            finish();
        } else if (ApiUrls.sendSmsCodeUrl.equals(url)) {
            // Shows the server message and starts the 60-second resend lock.
            ToastUtil.makeSnackbar(context, failMessage);
            LoadingDialogManager.getInstance().dismiss();
            resendTimer.start();
        }
    }


    @Override
    public void logInfo(String url, String successInfo, Object... object) {
        // Info replies only show the message and close the dialog; there is no navigation and no
        // countdown here.
        if (ApiUrls.checkUserIdentUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, successInfo);
            LoadingDialogManager.getInstance().dismiss();

        } else if (ApiUrls.sendSmsCodeUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, successInfo);
            LoadingDialogManager.getInstance().dismiss();

        }
    }


    /**
     * 重发倒计时
     */
    public class ResendCountDownTimer extends CountDownTimer {
        /**
         * Held so the timer can update the button it was given, which here is the activity's
         * resendButton.
         */
        public TextView resendButton;

        public ResendCountDownTimer(long millisInFuture, long countDownInterval, TextView resendButton) {
            super(millisInFuture, countDownInterval);
            this.resendButton = resendButton;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables and greys the button and shows the whole seconds left.
            // millisUntilFinished / 1000 truncates, so 59,800 ms shows 59.
            resendButton.setEnabled(false);
            resendButton.setBackgroundResource(R.drawable.bg_code_button_disabled);
            resendButton.setTextColor(Color.parseColor("#999999"));
            String str = Long.valueOf(millisUntilFinished / 1000).toString();
            resendButton.setText(getString(R.string.resend_code_seconds,str));
        }

        @Override
        public void onFinish() {
            // Restores the resend label and the enabled main-blue look first set up in initViews.
            resendButton.setText(R.string.button_resend_code);
            resendButton.setTextColor(AppContext.getContext().getResources().getColor(R.color.main_blue));
            resendButton.setBackgroundResource(R.drawable.bg_code_button_enabled);
            resendButton.setEnabled(true);
        }
    }
}

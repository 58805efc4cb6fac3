/*
 * Account-security menu: each row opens a separate screen for the phone number, login password,
 * account cancellation or payment password, and which rows show depends on cached user state.
 * onCreate finds the views, picks the set or modify login-password row once from the cached
 * new-user flag, then attaches the click handlers, which must come after the lookups because they
 * are set on those fields. The three payment-password rows are chosen again in every onResume from
 * the cached password-set flag, so coming back from a payment-password screen re-evaluates them
 * without recreating the activity.
 */
package com.torrevan.joyshowcampus.view.activity.mine.setting.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.common.webview.WebViewActivity;
import com.torrevan.joyshowcampus.view.activity.mine.setting.account.loginpwd.ModifyLoginPwdActivity;
import com.torrevan.joyshowcampus.view.activity.mine.setting.account.paypwd.ForgotPayPwdActivity;
import com.torrevan.joyshowcampus.view.activity.mine.setting.account.paypwd.ModefyPayPwdActivity;
import com.torrevan.joyshowcampus.view.activity.mine.setting.account.paypwd.SetPayPwdActivity;
import com.torrevan.joyshowcampus.view.activity.mine.setting.account.phonenum.VerifyPhoneNumActivity;
import com.torrevan.library.helper.Logger;

/**
 * (作用)帐户安全界面
 */
public class AccountSafeActivity extends BaseActivity {
    private RelativeLayout phoneNumLayout;
    private RelativeLayout modifyLoginPwdLayout;
    private RelativeLayout setLoginPwdLayout;
    private RelativeLayout cancelAccountLayout;
    private RelativeLayout setPayPwdLayout;
    private RelativeLayout modifyPayPwdLayout;
    private RelativeLayout forgotPayPwdLayout;

    /**
     * Each handler only starts another activity and leaves this one on the back stack, so
     * returning lands here and runs onResume again.
     */
    private void bindClickListeners() {
        phoneNumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VerifyPhoneNumActivity.class);
                startActivity(intent);
            }
        });

        modifyLoginPwdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ModifyLoginPwdActivity.class);
                startActivity(intent);
            }
        });
        // Both login-password rows launch the same ModifyLoginPwdActivity, which reads the same
        // new-user flag and adapts its title, button text and request fields itself, so no extra
        // is passed.
        setLoginPwdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ModifyLoginPwdActivity.class);
                startActivity(intent);
            }
        });
        cancelAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Account cancellation is a web page: the URL and the toolbar title are handed
                // over as the URL and TITLE extras.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("URL", ApiUrls.cancelAccountUrl);
                intent.putExtra("TITLE", "注销账号");
                startActivity(intent);
            }
        });
        forgotPayPwdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ForgotPayPwdActivity.class);
                startActivity(intent);
            }
        });
        setPayPwdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SetPayPwdActivity.class);
                startActivity(intent);
            }
        });
        modifyPayPwdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ModefyPayPwdActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initViews() {
        phoneNumLayout = findViewById(R.id.layout_phone_num);
        modifyLoginPwdLayout = findViewById(R.id.layout_modify_login_pwd);
        setLoginPwdLayout = findViewById(R.id.layout_set_login_pwd);
        cancelAccountLayout = findViewById(R.id.layout_cancel_account);

        // A new-user flag of exactly "0" means no login password yet, so the set row shows and the
        // modify row is hidden; any other value, such as "1", shows the modify row. This choice is
        // made only at creation, not on resume.
        Logger.log(simpleName, "new user:" + UserInfoCache.getLoginInfo().getNewCloudUser());
        if (UserInfoCache.getLoginInfo().getNewCloudUser().equals("0")) {
            modifyLoginPwdLayout.setVisibility(View.GONE);
            setLoginPwdLayout.setVisibility(View.VISIBLE);
        } else {
            modifyLoginPwdLayout.setVisibility(View.VISIBLE);
            setLoginPwdLayout.setVisibility(View.GONE);
        }

        // These rows are only looked up here; their visibility is left to onResume, which runs
        // after onCreate and so finds them assigned.
        setPayPwdLayout = findViewById(R.id.layout_set_pay_pwd);
        modifyPayPwdLayout = findViewById(R.id.layout_modify_pay_pwd);
        forgotPayPwdLayout = findViewById(R.id.layout_forgot_pay_pwd);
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
        // The title view lives in the layout just inflated into the toolbar, so the inflate has to
        // come before this lookup.
        TextView title = toolbar.findViewById(androidx.media.R.id.title);
        title.setText(R.string.title_account_safe);

        // Back finishes this activity; the option slot of the shared toolbar layout is hidden
        // because this screen has no extra action.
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
        setContentView(R.layout.activity_account_safe);
        initViews();
        initData();
        bindClickListeners();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Only a value of 1 counts as set, which allows modifying or recovering the payment
        // password; any other value, such as 0, leaves just the set row visible.
        if (UserInfoCache.getUserRoleInfo().getTransferSetting().getPasswordSetted() == 1) {
            //已设置
            setPayPwdLayout.setVisibility(View.GONE);
            modifyPayPwdLayout.setVisibility(View.VISIBLE);
            forgotPayPwdLayout.setVisibility(View.VISIBLE);
        } else {
            //未设置
            setPayPwdLayout.setVisibility(View.VISIBLE);
            modifyPayPwdLayout.setVisibility(View.GONE);
            forgotPayPwdLayout.setVisibility(View.GONE);
        }
    }

}

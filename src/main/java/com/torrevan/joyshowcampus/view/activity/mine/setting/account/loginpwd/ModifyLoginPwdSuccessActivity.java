/*
 * Confirmation screen opened by ModifyLoginPwdActivity after an existing user's login password is
 * changed; it reuses the shared success layout and gives a single toolbar action as the way out.
 */
package com.torrevan.joyshowcampus.view.activity.mine.setting.account.loginpwd;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;

/**
 * (作用)密码重置成功界面
 */
public class ModifyLoginPwdSuccessActivity extends BaseActivity {
    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_common_content, toolbar);
        final TextView title = toolbar.findViewById(androidx.media.R.id.title);
        title.setText(R.string.title_modify_login_pwd);

        // The back arrow is hidden and the option slot shown instead, labelled back-to-login;
        // tapping it only finishes this activity, and since the form already finished itself, the
        // screen underneath it reappears.
        RelativeLayout backAction = findViewById(R.id.nav_action);
        backAction.setVisibility(View.GONE);
        RelativeLayout optionAction = toolbar.findViewById(R.id.option_action);
        optionAction.setVisibility(View.VISIBLE);
        TextView actionView = findViewById(R.id.action);
        actionView.setText(R.string.button_back_to_login);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Shares activity_login_pwd_success with SetLoginPwdSuccessActivity; the two screens
        // differ only in the toolbar title.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_pwd_success);
    }
}

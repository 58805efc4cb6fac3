/*
 * Confirmation screen opened by ModifyLoginPwdActivity when a user without a login password has
 * just set one; it reuses the shared success layout with a set-password title.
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
 * (作用)设置登录密码成功跳转界面
 */
public class SetLoginPwdSuccessActivity extends BaseActivity {
    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_common_content, toolbar);
        final TextView title = toolbar.findViewById(androidx.media.R.id.title);
        title.setText(R.string.title_set_login_pwd);

        // The back arrow gives way to the option slot labelled back-to-login, whose tap only
        // finishes this activity, so the screen underneath the already-finished form is shown
        // next.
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
        // Same layout as ModifyLoginPwdSuccessActivity; only the title set in clearToolbar tells
        // the two outcomes apart.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_pwd_success);
    }
}

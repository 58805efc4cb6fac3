/*
 * Settings screen with rows that open personal info, account safety and talk-back settings, a
 * cloud-class switch, and logout. The talk-back row appears only for role types "1" and "2". The
 * cloud-class flag is stored under "isShowCloudClass" in PreferenceHelper; both the row and the
 * toggle write it and warn that it applies on the next start. Logout asks for confirmation, checks
 * the network, and calls LoginRequest. The result returns through the Logger methods, where a
 * warning for the logout URL restarts the app at login.
 */
package com.torrevan.joyshowcampus.view.activity.mine.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.AppHelper;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.api.setting.account.TransferPwdRequest;
import com.torrevan.joyshowcampus.presenter.logout.LoginRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.mine.setting.account.AccountSafeActivity;
import com.torrevan.joyshowcampus.view.activity.mine.setting.talkback.TalkBackSettingActivity;
import com.torrevan.joyshowcampus.view.activity.mine.setting.userinfo.PersonInformationActivity;
import com.torrevan.joyshowcampus.view.widget.ToggleButton;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.helper.NetworkUtils;
import com.torrevan.library.helper.PreferenceHelper;
import com.torrevan.library.helper.ToastUtil;

import okhttp3.Request;

public class SettingActivity extends BaseActivity implements Logger {

    /**
     * Its results come back to this activity through the Logger methods below.
     */
    private LoginRequest logoutPresenter;

    private RelativeLayout logoutLayout;
    private LinearLayout personInfoLayout;
    private LinearLayout accountSafeLayout;
    private LinearLayout talkBackLayout;
    private LinearLayout cloudClassLayout;

    private ToggleButton cloudClassToggle;

    /**
     * Back here finishes at once with no confirmation; the help button is removed with GONE, so it
     * takes no space.
     */
    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_with_back, toolbar);
        TextView titleText = toolbar.findViewById(R.id.title);
        titleText.setText(R.string.title_setting);

        RelativeLayout backLayout = findViewById(R.id.backLayout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RelativeLayout helpButton = toolbar.findViewById(R.id.helpButton);
        helpButton.setVisibility(View.GONE);
    }

    /**
     * Only the logout URL is handled; results for other URLs are ignored.
     */
    @Override
    public void logRequestError(String url, Request request, Exception e, Object... args) {
        if (ApiUrls.logoutUrl.equals(url)) {
            ToastUtil.makeSnackbarRes(context, R.string.network_error);
        }
    }

    @Override
    public void logInfo(String url, String msg, Object... args) {
        if (ApiUrls.logoutUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, msg);
        }

    }

    /**
     * A warning for the logout URL is treated as completion and sends the app back to the login
     * screen.
     */
    @Override
    public void logWarning(String url, String msg, Object... args) {
        if (ApiUrls.logoutUrl.equals(url)) {
            AppHelper.restartToLogin();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        new TransferPwdRequest(this, this);
        logoutPresenter = new LoginRequest(this, this);


        initViews();
        bindListeners();
    }

    /**
     * Runs before bindListeners, so the toggle is set to the stored value before any change
     * listener is registered.
     */
    private void initViews() {
        logoutLayout = findViewById(R.id.rl_of_logout);
        personInfoLayout = findViewById(R.id.lyt_person_info);
        accountSafeLayout = findViewById(R.id.lyt_account_safe);
        talkBackLayout = findViewById(R.id.lyt_talk_back);
        cloudClassLayout = findViewById(R.id.ll_cloud_class);
        cloudClassToggle = findViewById(R.id.toggle_cloud);

        boolean hasTuning = PreferenceHelper.getInstance().get("isShowCloudClass", false);
        if (hasTuning) {
            cloudClassToggle.setToggleOn();
        } else {
            cloudClassToggle.setToggleOff();
        }

        // The role type is compared as a string; any value other than "1" or "2", including null,
        // hides the row.
        if ("2".equals(UserInfoCache.getCurRoleInfo().getRoleType()) || "1".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            talkBackLayout.setVisibility(View.VISIBLE);
        } else {
            talkBackLayout.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(SettingActivity.this);
                builder.setMessage("确认退出当前账号吗?");
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no network nothing is sent and only a snackbar shows; the dialog
                        // does not retry.
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            logoutPresenter.logout();
                        } else {
                            ToastUtil.makeSnackbarRes(context, R.string.network_error);
                        }
                    }
                });
                // "No" only dismisses the dialog.
                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        });
        personInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, PersonInformationActivity.class);
                startActivity(intent);

            }
        });

        accountSafeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, AccountSafeActivity.class);
                startActivity(intent);

            }
        });

        talkBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TalkBackSettingActivity.class);
                startActivity(intent);
            }
        });

        // Flips the stored flag based on its current stored value, not on what the toggle shows,
        // then moves the toggle to match.
        cloudClassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasTuning = PreferenceHelper.getInstance().get("isShowCloudClass", false);
                PreferenceHelper.getInstance().put("isShowCloudClass", !hasTuning);
                if (hasTuning) {
                    cloudClassToggle.setToggleOff();
                } else {
                    cloudClassToggle.setToggleOn();
                }
                ToastUtil.makeSnackbar(context, "下次启动生效。");
            }
        });
        // Writes the toggle's new state straight to the same preference key the row click uses.
        cloudClassToggle.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggleChanged(boolean on) {
                PreferenceHelper.getInstance().put("isShowCloudClass", on);
                ToastUtil.makeSnackbar(context, "下次启动生效。");
            }
        });

    }

    @Override
    public boolean useToolbar() {
        return true;
    }
}

/*
 * Debug settings screen with two rows: one turns the "isPushMsg" preference on or off, the other
 * switches ApiUrls.urlEnvironment between indexes 0, 1 and 2. Each row opens a PopupHelper list
 * menu, stores the choice in PreferenceHelper and refreshes its label from the stored or static
 * value. Changing the environment also ends the process one second after showing a message.
 */
package com.torrevan.joyshowcampus.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.widget.dialog.PopupHelper;
import com.torrevan.library.helper.PreferenceHelper;
import com.torrevan.library.helper.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 工程模式.
 */
public class EngineeringModelActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 设置 接口环境.
     */
    private TextView urlEnvironmentText;
    /**
     * 设置 推送消息模式.
     */
    private TextView pushMsgText;

    /**
     * 设置推送通知.
     */
    private void showPushMsgDialog() {
        // The menu position is the choice: 0 (OPEN) stores true, and any other position stores
        // false.
        PopupHelper dialog = new PopupHelper();
        List<String> menus = new ArrayList<>();
        menus.add("OPEN");
        menus.add("CLOSE");
        dialog.showListMenu(getWindow(), menus, new PopupHelper.Callback() {
            @Override
            public void onSelected(Object... args) {
                int position = (int) args[0];
                if (position == 0) {
                    PreferenceHelper.getInstance().put("isPushMsg", true);
                } else {
                    PreferenceHelper.getInstance().put("isPushMsg", false);
                }
                refreshPushMsgStatus();
            }

            @Override
            public void onDismissed() {

            }
        });
    }

    /**
     * 切换服务环境.
     */
    private void showUrlEnvironmentDialog() {
        PopupHelper dialog = new PopupHelper();
        List<String> menus = new ArrayList<>();
        menus.add("TEST");
        menus.add("PRE_PRODUCTION");
        menus.add("PRODUCTION");
        dialog.showListMenu(getWindow(), menus, new PopupHelper.Callback() {
            @Override
            public void onSelected(Object... args) {
                // The position maps directly onto the environment index. A position outside 0–2
                // leaves the index unchanged, but the value is still saved and the process still
                // exits.
                int position = (int) args[0];
                if (position == 0) {
                    ApiUrls.urlEnvironment = 0;
                } else if (position == 1) {
                    ApiUrls.urlEnvironment = 1;
                } else if (position == 2) {
                    ApiUrls.urlEnvironment = 2;
                }
                // The static field changes at once and is also persisted under "spUrlEnvironment".
                // The message then asks for a restart, and System.exit ends the process 1000 ms
                // later.
                PreferenceHelper.getInstance().put("spUrlEnvironment", ApiUrls.urlEnvironment);
                refreshUrlEnvironmentStatus();
                ToastUtil.makeSnackbar(context, "url environment has been changed! please restart app, waiting for close the app...");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, 1000);
            }

            @Override
            public void onDismissed() {

            }
        });
    }

    /**
     * Listeners are attached here, and both labels are refreshed only after the views are found,
     * because the refresh methods write into them.
     */
    private void bindViews() {
        urlEnvironmentText = findViewById(R.id.urlEnvironmentText);
        pushMsgText = findViewById(R.id.pushMsgChange);

        urlEnvironmentText.setOnClickListener(this);
        pushMsgText.setOnClickListener(this);

        refreshUrlEnvironmentStatus();
        refreshPushMsgStatus();
    }

    private void refreshPushMsgStatus() {
        // The default false means the label reads "close" until a choice has been stored.
        boolean isOpen = PreferenceHelper.getInstance().get("isPushMsg", false);
        pushMsgText.setText(String.format("pushMsgStatusChange & current:%s", isOpen ? "open" : "close"));
    }

    private void refreshUrlEnvironmentStatus() {
        // An index outside 0–2 leaves the label with an empty environment name.
        String curEnvironment = "";
        if (ApiUrls.urlEnvironment == 0) {
            curEnvironment = "TEST";
        } else if (ApiUrls.urlEnvironment == 1) {
            curEnvironment = "PRE_PRODUCTION";
        } else if (ApiUrls.urlEnvironment == 2) {
            curEnvironment = "PRODUCTION";
        }

        urlEnvironmentText.setText(String.format("urlEnvironmentChange & current:%s", curEnvironment));
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        // A default toolbar layout is inflated with a fixed title. Its back button is routed
        // through onClick, and the right button is hidden.
        getLayoutInflater().inflate(R.layout.toolbar_default, toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText("engineeringModel");
        toolbar.findViewById(R.id.back_button).setOnClickListener(this);
        toolbar.findViewById(R.id.rightBtn).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The screen's one click handler serves the toolbar back button and both setting rows, and
        // dispatches by view id.
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.pushMsgChange:
                showPushMsgDialog();
                break;
            case R.id.urlEnvironmentText:
                showUrlEnvironmentDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineering_model);
        bindViews();
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

}

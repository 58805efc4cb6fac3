/*
 * Lets the user change the nickname held in the login cache. It prefills the field from the cache
 * and checks the input on save before sending it. When the server confirms the change, it writes
 * the new value back to the cache and closes. pendingNickName carries the checked value from the
 * click to the success callback.
 */
package com.torrevan.joyshowcampus.view.activity.mine.setting.userinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.api.setting.account.TransferPwdRequest;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestListener;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ToastUtil;

import okhttp3.Request;

/**
 * 修改用户昵称
 */
public class ModifyNickNameActivity extends BaseActivity implements RequestListener {
    private EditText nickNameEdit;
    private RelativeLayout saveLayout;
    private TransferPwdRequest presenter;
    private TextView hintView;
    /**
     * Set on each save click that passes the checks, and read in logWarning to update the cache. A
     * second click before the reply overwrites it.
     */
    private String pendingNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nick_name);
        presenter = new TransferPwdRequest(this, this);
        bindViews();
        fillNickName();
        // saveLayout is assigned in clearToolbar, so this relies on the toolbar being set up
        // before this call.
        setSaveClickListener();
    }

    private void fillNickName() {
        nickNameEdit.setText(UserInfoCache.getLoginInfo().getCloudUserNickName());
    }

    private void setSaveClickListener() {
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingNickName = nickNameEdit.getText().toString().trim();
                // The input is trimmed first, so input made only of spaces becomes "" and is
                // rejected here.
                if (pendingNickName.equals("")) {
                    ToastUtil.makeSnackbar(context, "名字不能为空");
                    return;
                }
                //正则表达式验证
                if (!pendingNickName.matches("(?U)[\\d\\w_-]*")) {
                    ToastUtil.makeSnackbar(context, "昵称格式不正确");
                    return;
                }
                RequestParams params = new RequestParams();
                params.put("cloudUserNickName", nickNameEdit.getText().toString().trim());
                Logger.info("Test", "param===" + params);
                Logger.info("Test", "url===" + ApiUrls.changeNicknameUrl);
                // The outcome comes back through the three callbacks below, identified by
                // ApiUrls.changeNicknameUrl.
                presenter.requestTransferPwdReset(params);
            }
        });
    }

    private void bindViews() {
        nickNameEdit = findViewById(R.id.nick_name_edit);
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_title, toolbar);
        TextView titleTxt = toolbar.findViewById(R.id.title);
        titleTxt.setText(R.string.modify_nickname);
        RelativeLayout closeLayout = findViewById(R.id.toolbar_left_item);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveLayout = toolbar.findViewById(R.id.toolbar_right_item);
        saveLayout.setVisibility(View.VISIBLE);
        hintView = findViewById(R.id.hint_txt);
        hintView.setText(R.string.hint_modify_nickname);
    }


    @Override
    public void logRequestError(String params, Request request, Exception exception, Object... objects) {
        //修改昵称
        if (ApiUrls.changeNicknameUrl.equals(params)) {
            // A transport failure shows a fixed message and leaves the cached nickname unchanged.
            ToastUtil.makeSnackbarRes(context, R.string.modify_nick_name_failed);
        }
    }

    @Override
    public void logInfo(String url, String info, Object... objects) {
        //修改昵称
        if (ApiUrls.changeNicknameUrl.equals(url)) {
            // Shows the server's text as it is and leaves the cache unchanged.
            ToastUtil.makeSnackbar(context, info);
        }
    }

    @Override
    public void logWarning(String url, String info, Object... objects) {
        //修改昵称
        if (ApiUrls.changeNicknameUrl.equals(url)) {
            // Only this path writes pendingNickName into the login cache, so the cache changes
            // only when the server confirms the change.
            ToastUtil.makeSnackbar(context, "昵称修改成功");
            UserInfoCache.getLoginInfo().setCloudUserNickName(pendingNickName);
            finish();
        }
    }
}

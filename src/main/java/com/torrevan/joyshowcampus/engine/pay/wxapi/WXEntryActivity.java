/*
 * Handles the WeChat sign-in callback that ends binding a WeChat account to this app. onCreate
 * passes the launching intent to the WeChat API, which calls back onReq or onResp. On a successful
 * response onResp sends the authorization code to the server through IncomeWithdrawRequest. The
 * request reports back through this activity's Logger methods: logWarning broadcasts that binding
 * succeeded and closes the screen, while logInfo and logRequestError only close it. A denied or
 * cancelled authorization shows a snackbar and closes the screen once the snackbar is dismissed.
 */
package com.torrevan.joyshowcampus.engine.pay.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.torrevan.joyshowcampus.common.PayRequest;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.api.income.IncomeWithdrawRequest;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.snackbar.TSnackbar;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import okhttp3.Request;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler, Logger, PayRequest {
    private static final String TAG = "tester";
    /**
     * Created fresh on each successful authorization in requestWechatLogin.
     */
    private IncomeWithdrawRequest wechatLoginRequest;

    /**
     * 提交微信授权code
     */
    private void requestWechatLogin(String code) {
        // The activity passes itself for both constructor arguments; the request's outcome comes
        // back through logWarning, logInfo or logRequestError below, and each of them calls
        // finish().
        wechatLoginRequest = new IncomeWithdrawRequest(this, this);
        RequestParams params = new RequestParams();
        params.put("code", code);
        wechatLoginRequest.requestWechatAccountBind(params);
    }


    @Override
    public void logRequestError(String tag, Request request, Exception e, Object... args) {
        // A failed binding request only closes the screen; the snackbar shown in onResp is the
        // only feedback the user gets.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.info(TAG, "onCreate");
        // handleIntent reads the WeChat result carried by the launching intent and calls onReq or
        // onResp on this activity as the handler.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null) {
            LogUtil.info(TAG, " onGetMessageFromWXReq msg=：" + msg.title);
            // When WeChat hands a message to the app, brings up the app through its launcher
            // intent.
            Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.info(TAG, "onNewIntent");
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtil.info(TAG, "onReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int errCode = baseResp.errCode;
        // The cast is used only on the success path; the code goes to the server, and the activity
        // stays open until one of the Logger callbacks finishes it.
        if (errCode == 0) {//成功
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            String code = resp.code;   //即为所需的code
            String state = resp.state;
            LogUtil.info(TAG, "state：" + state + this);
            requestWechatLogin(code);
            ToastUtil.makeSnackbar(this, "用户同意授权");
        } else if (errCode == -4) {//用户拒绝授权
            // Closing is tied to the snackbar's dismissal, so the message stays visible before the
            // activity goes away.
            ToastUtil.makeSnackbar(this, "用户拒绝授权").setCallback(new TSnackbar.Callback() {
                @Override
                public void onDismissed(TSnackbar tSnackbar, int i) {
                    finish();
                }
            });
        } else if (errCode == -2) {//用户取消登录授权
            ToastUtil.makeSnackbar(this, "用户取消").setCallback(new TSnackbar.Callback() {
                @Override
                public void onDismissed(TSnackbar tSnackbar, int i) {
                    finish();
                }
            });
        } else {
            // Any other error code closes the screen at once, with no message to the user.
            finish();
        }
        // Runs after every branch, including those that have already called finish().
        LogUtil.info(TAG, " baseResp.errCode=：" + baseResp.errCode);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null) {
            LogUtil.info(TAG, " onShowMessageFromWXReq msg=：" + msg.title);
        }
    }

    @Override
    public void logWarning(String tag, String message, Object... objects) {
        // Binding succeeded: screens listening for this action learn of it through the wxBindState
        // extra set to true.
        Intent intent = new Intent(
                "MY_WXBIND_ACTION");

        intent.putExtra("wxBindState", true);
        // Limiting the broadcast to this app's package keeps other apps from receiving it.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);

        finish();
    }

    @Override
    public void logInfo(String tag, String message, Object... objects) {
        // An informational result from the binding request also just closes the screen.
        finish();
    }
}

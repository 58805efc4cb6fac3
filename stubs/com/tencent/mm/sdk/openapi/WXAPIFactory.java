package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's factory, with the WeChat app it talks to. Billing stand-in: it
 * acts as an installed WeChat that answers every pay request NOT PAID (the user cancelled) and
 * every login request cancelled. It answers the way WeChat does: it starts the app's
 * &lt;package&gt;.wxapi.WXPayEntryActivity (pay) or &lt;package&gt;.wxapi.WXEntryActivity (login)
 * with the result, which the activity reads through IWXAPI.handleIntent.
 */
public class WXAPIFactory {

    /** The errCode every pay response carries. Only a test's own call may change it. */
    public static int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    /** The errCode every login response carries. Only a test's own call may change it. */
    public static int authErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    static final String EXTRA_TYPE = "wxapi_command_type";
    static final String EXTRA_ERR_CODE = "wxapi_err_code";
    static final String EXTRA_STATE = "wxapi_state";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context);
    }

    private static class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            String entry;
            Intent intent = new Intent();
            if (req instanceof PayReq) {
                entry = ".wxapi.WXPayEntryActivity";
                intent.putExtra(EXTRA_ERR_CODE, payErrCode);
            } else if (req instanceof SendAuth.Req) {
                entry = ".wxapi.WXEntryActivity";
                intent.putExtra(EXTRA_ERR_CODE, authErrCode);
                intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
            } else {
                return false;
            }
            intent.putExtra(EXTRA_TYPE, req.getType());
            String pkg = context.getPackageName();
            intent.setComponent(new ComponentName(pkg, pkg + entry));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                return false;
            }
            BaseResp resp;
            if (intent.getIntExtra(EXTRA_TYPE, 0) == SendAuth.TYPE) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.state = intent.getStringExtra(EXTRA_STATE);
                resp = auth;
            } else {
                resp = new BaseResp();
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            handler.onResp(resp);
            return true;
        }
    }
}

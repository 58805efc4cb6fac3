package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's response base class: the result WeChat hands back to the app's
 * entry activity, errCode telling how it ended.
 */
public class BaseResp {

    /** The result codes of a response. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{errCode=" + errCode + "}";
    }
}

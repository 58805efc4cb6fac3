package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request base class: a request the app hands to IWXAPI.sendReq.
 */
public abstract class BaseReq {

    /** The command type of this request, echoed in its response. */
    public abstract int getType();
}

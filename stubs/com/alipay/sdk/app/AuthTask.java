package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's account authorisation task. It answers every authorisation as
 * cancelled by the user (resultStatus 6001), in the SDK's result form
 * "resultStatus={...};memo={...};result={...}".
 */
public class AuthTask {

    /** The resultStatus every authorisation answers. Only a test's own call may change it. */
    public static volatile String resultStatus = "6001";

    public AuthTask(Activity activity) {
    }

    /** Runs the authorisation (the SDK requires a worker thread) and returns its result string. */
    public String auth(String authInfo, boolean showLoading) {
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }
}

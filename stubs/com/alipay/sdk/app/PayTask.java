package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's payment task. Billing stand-in: every payment answers NOT PAID
 * (resultStatus 6001, the user cancelled) in the SDK's result form
 * "resultStatus={...};memo={...};result={...}".
 */
public class PayTask {

    /** The resultStatus every payment answers. Only a test's own call may change it. */
    public static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Runs the payment (the SDK requires a worker thread) and returns its result string. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }
}

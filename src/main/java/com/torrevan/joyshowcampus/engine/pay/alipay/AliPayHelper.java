package com.torrevan.joyshowcampus.engine.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Runs an Alipay payment and reports its result. The payment runs on a worker thread, as the
 * Alipay SDK requires; the result comes back on the caller's handler.
 */
public class AliPayHelper {

    /** The "what" of the message sent to the caller's handler; its obj is the raw result. */
    public static final int SDK_PAY_FLAG = 1;

    /**
     * The part appended after the signature of a signed order string.
     */
    public String getPayInfoSuffix() {
        return "sign_type=\"RSA\"";
    }

    /**
     * Pays the signed order. The callback runs on the handler's thread: resultStatus 9000 means
     * paid, 8000 means the payment is still being confirmed, anything else means not paid.
     */
    public void pay(final String payInfo, final Activity activity, final Handler handler, final AliPayCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(activity).pay(payInfo, true);
                final String status = parseResultStatus(result);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(status)) {
                            callback.onPaySuccess();
                        } else if ("8000".equals(status)) {
                            callback.onPayConfirming();
                        } else {
                            callback.onPayFailure();
                        }
                    }
                });
                handler.sendMessage(Message.obtain(handler, SDK_PAY_FLAG, result));
            }
        }).start();
    }

    /**
     * Reads the value of resultStatus={...} from a result such as
     * "resultStatus={9000};memo={};result={...}". Returns "" when it is missing.
     */
    private static String parseResultStatus(String result) {
        if (result == null) {
            return "";
        }
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus=")) {
                return part.substring("resultStatus=".length()).replace("{", "").replace("}", "");
            }
        }
        return "";
    }

    /**
     * The outcome of a payment.
     */
    public interface AliPayCallback {
        void onPaySuccess();

        void onPayFailure();

        void onPayConfirming();
    }
}

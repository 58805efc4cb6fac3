/*
 * Starts and stops the push SDK at most once per state change. A static flag, read and written
 * only inside the two synchronized methods, turns a repeated start or stop into a no-op. Starting
 * initializes the SDK with the app context, registers the message service and turns push on.
 * Stopping only turns push off.
 */
package com.torrevan.joyshowcampus.engine.util;

import com.igexin.sdk.PushManager;
import com.torrevan.joyshowcampus.engine.pushmsg.GTReceiveMsgService;
import com.torrevan.library.helper.AppContext;
import com.torrevan.library.helper.Logger;

public class PushServiceController {

    private static final String LOG_TAG = "c";

    private static boolean pushStarted = false;

    public static synchronized void startPushService() {
        if (pushStarted) {
            return;
        }

        PushManager.getInstance().initialize(AppContext.getContext());
        PushManager.getInstance().registerPushIntentService(AppContext.getContext(), GTReceiveMsgService.class);
        PushManager.getInstance().turnOnPush(AppContext.getContext());
        pushStarted = true;
        Logger.log(LOG_TAG, "GT startPushService");
    }

    public static synchronized void stopPushService() {
        if (!pushStarted) {
            return;
        }

        PushManager.getInstance().turnOffPush(AppContext.getContext());
        pushStarted = false;
        Logger.log(LOG_TAG, "GT stopPushService");
    }

}

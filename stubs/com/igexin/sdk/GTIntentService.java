package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Stand-in for the push SDK's receiving service (Getui GTIntentService), a Service the app
 * extends. The SDK starts it with what the push server sent; here a run does: it starts the
 * app's service with clientIdIntent (a client id) or messageIntent (a pass-through message built
 * from its own payload), and onStartCommand hands that to the app's callbacks on the main thread.
 */
public abstract class GTIntentService extends Service {

    private static final String EXTRA_CLIENT_ID = "gt_client_id";
    private static final String EXTRA_PAYLOAD = "gt_payload";
    private static final String EXTRA_TASK_ID = "gt_task_id";
    private static final String EXTRA_MESSAGE_ID = "gt_message_id";

    /** The client id last handed to a service, carried by later messages. */
    private static String clientId = "";

    /** An intent that hands the service the client id the push server gave this device. */
    public static Intent clientIdIntent(Context context, Class<? extends GTIntentService> service, String clientId) {
        return new Intent(context, service).putExtra(EXTRA_CLIENT_ID, clientId);
    }

    /** An intent that hands the service a pass-through message with the given payload. */
    public static Intent messageIntent(Context context, Class<? extends GTIntentService> service,
                                       String taskId, String messageId, byte[] payload) {
        return new Intent(context, service).putExtra(EXTRA_PAYLOAD, payload)
                .putExtra(EXTRA_TASK_ID, taskId).putExtra(EXTRA_MESSAGE_ID, messageId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.hasExtra(EXTRA_PAYLOAD)) {
                onReceiveMessageData(this, new GTTransmitMessage(getPackageName(), clientId,
                        intent.getStringExtra(EXTRA_TASK_ID), intent.getStringExtra(EXTRA_MESSAGE_ID),
                        intent.getByteArrayExtra(EXTRA_PAYLOAD)));
            } else if (intent.hasExtra(EXTRA_CLIENT_ID)) {
                clientId = intent.getStringExtra(EXTRA_CLIENT_ID);
                onReceiveClientId(this, clientId);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}

package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the push SDK's manager (Getui PushManager). It keeps whether push was set up and is
 * on; no push server is reached. What the server would push reaches the app through
 * GTIntentService (see GTIntentService.clientIdIntent and messageIntent).
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public volatile boolean initialized;

    public volatile boolean pushOn;

    /** The app's receiving service; a run starts it with GTIntentService's intents. */
    public volatile Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        initialized = true;
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
    }

    public void turnOnPush(Context context) {
        pushOn = true;
    }

    public void turnOffPush(Context context) {
        pushOn = false;
    }
}

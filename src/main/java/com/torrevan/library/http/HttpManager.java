package com.torrevan.library.http;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttpClient that every call of the dispatcher goes through, and the main-thread
 * handler the replies are delivered on. Each call is tagged with the object it was made for.
 */
public class HttpManager {
    private static HttpManager instance;

    private OkHttpClient client = new OkHttpClient();
    private Handler mainHandler;

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Rebuilds the client with these interceptors added (HookManager.start).
     */
    public synchronized void addInterceptors(List<Interceptor> interceptors) {
        OkHttpClient.Builder builder = client.newBuilder();
        builder.interceptors().addAll(interceptors);
        client = builder.build();
    }

    /**
     * Cancels every queued or running call made for this tag; their callbacks are not called.
     */
    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public synchronized void runOnMainThread(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }
}

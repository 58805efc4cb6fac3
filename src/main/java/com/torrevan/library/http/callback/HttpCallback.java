package com.torrevan.library.http.callback;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The callback of one call made through the dispatcher (library.http.EventBus). parseResponse runs
 * on the network thread; onProgress, onResponse and onError are delivered on the main thread.
 *
 * @param <T> what the reply is turned into
 */
public abstract class HttpCallback<T> {

    /**
     * Turns a successful (2xx) reply into T. An exception thrown here is delivered to onError.
     */
    public abstract T parseResponse(Response response) throws Exception;

    /**
     * @param progress the part done so far, 0..1
     */
    public void onProgress(float progress) {
    }

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);
}

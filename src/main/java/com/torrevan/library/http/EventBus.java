/*
 * Sends HTTP calls asynchronously through HttpManager's shared client: request posts form fields
 * with a per-call timeout, execute GETs with the params as query, and uploadFile and uploadFiles
 * post multipart forms. Each request is tagged with the caller's object so that
 * HttpManager.cancelTag can find it. All four paths end in enqueue. On the network thread, enqueue
 * turns a non-2xx status into an IOException and lets the callback's parseResponse build the
 * result. It then posts onResponse or onError to the main thread through HttpManager, and drops
 * the errors of a cancelled call.
 */
package com.torrevan.library.http;

import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.library.http.callback.HttpCallback;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The HTTP dispatcher (it posts no events). Each call is sent asynchronously through
 * HttpManager's client, tagged with the object it is made for, and its callback is called on the
 * main thread. The URL is sent as given.
 */
public class EventBus {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    /**
     * Posts the params as a form, with the given timeout for the whole call.
     */
    public static void request(Object tag, String url, RequestParams params, long timeoutMs, HttpCallback<?> callback) {
        // Request.Builder.url throws IllegalArgumentException for a URL it cannot parse, so a
        // malformed URL fails here, before anything is queued.
        Request request = new Request.Builder().url(url).tag(tag).post(formBody(params)).build();
        // newBuilder derives a client that shares the shared client's dispatcher, connection pool
        // and interceptors, so the timeout holds for this call only and cancelTag still finds the
        // call.
        OkHttpClient client = HttpManager.getInstance().getClient().newBuilder()
                .callTimeout(timeoutMs, TimeUnit.MILLISECONDS).build();
        enqueue(client, request, callback);
    }

    /**
     * GETs the url with the params (may be null) as query, e.g. to download a file.
     */
    public static void execute(Object tag, String url, RequestParams params, HttpCallback<?> callback) {
        // HttpUrl.get throws IllegalArgumentException for an unparseable URL; addQueryParameter
        // encodes each key and value and appends them after any query the URL already has.
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                httpUrl.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        enqueue(HttpManager.getInstance().getClient(), new Request.Builder().url(httpUrl.build()).tag(tag).build(), callback);
    }

    public static void uploadFile(Object tag, String url, RequestParams params, String partName, File file, HttpCallback<?> callback) {
        // Wraps the single part name and file in one-element lists so both upload paths build the
        // same multipart body.
        uploadFiles(tag, url, params, Collections.singletonList(partName), Collections.singletonList(file), callback);
    }

    /**
     * Posts a multipart form: the params as fields, then each file under the part name at the same
     * index.
     */
    public static void uploadFiles(Object tag, String url, RequestParams params, List<String> partNames, List<File> files, HttpCallback<?> callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // String.valueOf sends a null value as the text "null".
                body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // partNames must hold an entry for every file index; a missing one throws
        // IndexOutOfBoundsException, and extra names are ignored.
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            // The file is read when the request body is written, not here; its name becomes the
            // part's filename and its type is application/octet-stream.
            body.addFormDataPart(partNames.get(i), file.getName(), RequestBody.create(OCTET_STREAM, file));
        }
        Request request = new Request.Builder().url(url).tag(tag).post(body.build()).build();
        enqueue(HttpManager.getInstance().getClient(), request, callback);
    }

    /**
     * With null params the form has no fields, so an empty body is posted.
     */
    private static RequestBody formBody(RequestParams params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return form.build();
    }

    private static <T> void enqueue(OkHttpClient client, final Request request, final HttpCallback<T> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call cancelled through cancelTag fails here with an IOException; it is dropped
                // so the caller hears nothing.
                if (!call.isCanceled()) {
                    deliverError(request, e, callback);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Sends a non-2xx reply down the same onError path as a network failure; a
                    // 404, for example, gives a message starting "HTTP 404 " followed by the
                    // status message.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    // parseResponse runs here, off the main thread, so it may read the whole body,
                    // as FileDownloadCallback does when it writes its file.
                    final T result = callback.parseResponse(response);
                    HttpManager.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    // Catches both the status IOException and anything parseResponse throws,
                    // including reads cut short by a cancel.
                    if (!call.isCanceled()) {
                        deliverError(request, e, callback);
                    }
                } finally {
                    // The response is closed on every path once parseResponse returns, so the
                    // posted runnable gets only the parsed result and never the body.
                    response.close();
                }
            }
        });
    }

    /**
     * Hops to the main thread so that onError, like onResponse, runs there.
     */
    private static void deliverError(final Request request, final Exception e, final HttpCallback<?> callback) {
        HttpManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }
}

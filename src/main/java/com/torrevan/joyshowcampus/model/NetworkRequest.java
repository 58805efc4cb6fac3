/*
 * Base class for network models that sends requests through the library EventBus and reports
 * results to a Logger. The get, getWithProgress and sendWithFlags methods all pass through send,
 * which can sign the params before requesting with a 60000 timeout. Uploads follow their own path
 * to EventBus.uploadFile or uploadFiles. Both paths use a BeanCallback from createCallback, which
 * routes success to logWarning, failure to logInfo and error to logRequestError.
 * requestWithCallback skips all of this and hands the caller's callback straight to EventBus.
 */
package com.torrevan.joyshowcampus.model;

import com.torrevan.joyshowcampus.bean.BaseBean;
import com.torrevan.joyshowcampus.engine.request.BeanCallback;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.library.http.EventBus;
import com.torrevan.library.http.callback.HttpCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

public abstract class NetworkRequest {
    /**
     * Holds the simple name of the concrete subclass, not of NetworkRequest.
     */
    protected final String className = getClass().getSimpleName();

    private RequestMarker client;

    /**
     * May be null; every callback then returns without reporting anything.
     */
    private Logger listener;

    public NetworkRequest(RequestMarker client, Logger listener) {
        this.client = client;
        this.listener = listener;
    }

    /**
     * @param url
     * @param params
     * @param sign            是否签名
     * @param timeOut         超时时间
     * @param clazz
     * @param signFlag
     * @param additionalParam 一些需要在回调中使用的额外参数, 可以是多个(没有可以是null)
     */
    private void send(String url,
                      RequestParams params,
                      boolean sign,
                      long timeOut,
                      Class<? extends BaseBean> clazz,
                      boolean signFlag,
                      Object... additionalParam) {
        RequestMarker requestClient = client;
        if (sign) {
            // Signing happens before the request is built, so the request sends whatever the
            // params hold after sign runs.
            RequestParams.sign(params);
        }
        EventBus.request(requestClient, url, params, timeOut, createCallback(url, clazz, signFlag, additionalParam));
    }

    private BeanCallback createCallback(final String url, Class<? extends BaseBean> clazz, boolean signFlag, Object... additionalParam) {
        // signFlag is only handed to the BeanCallback constructor; this class does not read it.
        // The sign argument of send is separate and controls RequestParams.sign.
        return new BeanCallback(clazz, signFlag) {
            @Override
            public void onSuccess(String message, Object response) {
                if (listener == null) {
                    return;
                }
                // The response always comes first, followed by the extras, e.g. response R with
                // extras ("a", 3) gives [R, "a", 3]. An explicit null extras array leaves just
                // [R].
                List<Object> params = new ArrayList<>();
                params.add(response);
                if (additionalParam != null) {
                    Collections.addAll(params, additionalParam);
                }
                listener.logWarning(url, message, params.toArray());
            }

            @Override
            public void onFailure(String message, Object errInfo) {
                if (listener == null) {
                    return;
                }
                List<Object> params = new ArrayList<>();
                params.add(errInfo);
                if (additionalParam != null) {
                    Collections.addAll(params, additionalParam);
                }
                listener.logInfo(url, message, params.toArray());
            }

            @Override
            public void onError(Request request, Exception e) {
                if (listener == null) {
                    return;
                }
                List<Object> params = new ArrayList<>();
                // A null placeholder takes the response's slot, so the extra params start at index
                // 1 in all three callbacks.
                params.add(null);
                if (additionalParam != null) {
                    Collections.addAll(params, additionalParam);
                }
                listener.logRequestError(url, request, e, params.toArray());
            }
        };
    }

    public void requestWithCallback(String url, RequestParams params, HttpCallback callback) {
        // Bypasses signing, the timeout, bean parsing and the listener; all results go to the
        // caller's callback.
        EventBus.execute(client, url, params, callback);
    }

    protected void get(String url, RequestParams params, Class<? extends BaseBean> clazz, Object... additionalParam) {
        // Never signs and always passes false as the callback flag.
        send(url, params, false, 60 * 1000, clazz, false, additionalParam);
    }

    protected void getWithProgress(String url, RequestParams params, boolean sign, Class<? extends BaseBean> clazz, Object... additionalParam) {
        send(url, params, sign, 60 * 1000, clazz, false, additionalParam);
    }

    protected void sendWithFlags(boolean signFlag, String url, RequestParams params, boolean sign, Class<? extends BaseBean> clazz, Object... additionalParam) {
        // The only entry point that lets the caller set the callback flag.
        send(url, params, sign, 60 * 1000, clazz, signFlag, additionalParam);
    }

    protected void uploadImage(String url, RequestParams params, String filePath, Class<? extends BaseBean> clazz, Object... additionalParam) {
        // Uploads pass false for isEmergency, which fills the callback's flag slot.
        uploadFile(url, params, filePath, clazz, false, additionalParam);
    }

    protected void uploadImages(String url, RequestParams params, List<String> filePaths, Class<? extends BaseBean> clazz, Object... additionalParam) {
        uploadFiles(url, params, filePaths, clazz, false, additionalParam);
    }

    private void uploadFile(String url, RequestParams params, String filePath, Class<? extends BaseBean> clazz, boolean isEmergency, Object... additionalParam) {
        // A single upload is always sent under the name "0.jpg", whatever the real file is called.
        EventBus.uploadFile(client, url, params, "0.jpg", new File(filePath), createCallback(url, clazz, isEmergency, additionalParam));
    }

    private void uploadFiles(String url, RequestParams params, List<String> filePaths, Class<? extends BaseBean> clazz, boolean isEmergency, Object... additionalParam) {
        List<File> files = new ArrayList<>();
        List<String> params2 = new ArrayList<>();
        for (int i = 0; i < filePaths.size(); i++) {
            File file = new File(filePaths.get(i));
            // The names follow list order, e.g. three paths become 0.jpg, 1.jpg and 2.jpg, matched
            // to files by index.
            params2.add(i + ".jpg");
            files.add(file);
        }
        EventBus.uploadFiles(client, url, params, params2, files, createCallback(url, clazz, isEmergency, additionalParam));
    }
}

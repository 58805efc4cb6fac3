package com.torrevan.library.net;

import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.library.http.HttpManager;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking calls, for code that already runs off the main thread (e.g. inside an interceptor).
 */
public class HttpUtils {

    /**
     * Posts the params as a form and waits for the reply, at most timeoutMs. The caller reads
     * and closes the response.
     */
    public static Response executeSync(Object tag, String url, RequestParams params, long timeoutMs) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        Request request = new Request.Builder().url(url).tag(tag).post(form.build()).build();
        return HttpManager.getInstance().getClient().newBuilder()
                .callTimeout(timeoutMs, TimeUnit.MILLISECONDS).build()
                .newCall(request).execute();
    }
}

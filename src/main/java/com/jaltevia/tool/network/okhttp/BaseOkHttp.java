/*
 * Thin OkHttp wrapper around one shared client. get adds params as query parameters and post sends
 * them as a form body; both tag the request with the context and hand it to enqueue. enqueue runs
 * the call asynchronously and posts its results to the main looper, so JsonResponseHandler methods
 * run on the main thread.
 */
package com.jaltevia.tool.network.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jaltevia.tool.network.okhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp 封装：GET / POST 取 JSON，回调在主线程
 */
public class BaseOkHttp {

    private static volatile BaseOkHttp instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to other
     * threads, and the lock is taken only while the instance is still null.
     */
    public static BaseOkHttp getInstance(Context context) {
        if (instance == null) {
            synchronized (BaseOkHttp.class) {
                if (instance == null) {
                    instance = new BaseOkHttp();
                }
            }
        }
        return instance;
    }

    /** params 追加为查询参数，可为 null */
    public void get(Context context, String url, Map<String, String> params, JsonResponseHandler handler) {
        // HttpUrl.get throws IllegalArgumentException on a malformed URL, and it does so on the
        // caller's thread before any request is queued.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        enqueue(new Request.Builder().url(builder.build()).tag(context).build(), handler);
    }

    /** params 作为表单提交，可为 null */
    public void post(Context context, String url, Map<String, String> params, JsonResponseHandler handler) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.add(e.getKey(), e.getValue());
            }
        }
        enqueue(new Request.Builder().url(url).post(body.build()).tag(context).build(), handler);
    }

    private void enqueue(Request request, final JsonResponseHandler handler) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Status 0 marks a failure that happened before any HTTP response, such as no
                // connection or a connect or read timeout.
                mainHandler.post(() -> handler.onFailure(0, String.valueOf(e)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // The body is read here on the background thread, so only the finished string
                // crosses over to the main thread.
                final String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    // Any non-2xx status fails with its code whatever the body holds; for example,
                    // a 404 becomes onFailure(404, "http 404").
                    mainHandler.post(() -> handler.onFailure(code, "http " + code));
                    return;
                }
                try {
                    // Only a JSON object is accepted. A 200 whose body is [1] or empty throws here
                    // and is reported as onFailure(200, "not json: ...") with the raw body
                    // attached.
                    final JSONObject json = new JSONObject(body);
                    mainHandler.post(() -> handler.onSuccess(code, json));
                } catch (JSONException e) {
                    mainHandler.post(() -> handler.onFailure(code, "not json: " + body));
                }
            }
        });
    }
}

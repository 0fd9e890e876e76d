/*
 * Callback pair that BaseOkHttp fills in on the main thread: a parsed JSON object on success, or a
 * status code and a message on failure.
 */
package com.jaltevia.tool.network.okhttp.response;

import org.json.JSONObject;

/**
 * JSON 回调（主线程）：成功时给出解析好的 JSONObject，失败时给出状态码与原因
 */
public abstract class JsonResponseHandler {

    public abstract void onSuccess(int statusCode, JSONObject response);

    /** statusCode 为 0 表示请求没有到达服务器 */
    public abstract void onFailure(int statusCode, String error_msg);
}

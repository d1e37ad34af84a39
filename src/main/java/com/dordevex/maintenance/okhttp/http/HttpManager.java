/*
 * Singleton wrapper around an OkHttpClient that sends form or GET requests and delivers decoded
 * results to a ResponseCallback. buildRequest picks the method and, for POST, builds a URL-encoded
 * form from a string map; enqueue optionally shows the loading dialog, queues the call and handles
 * the reply on OkHttp's background thread. On a 2xx reply the whole body goes to the callback
 * either as the raw string or parsed by Gson into the callback's declared type. Success and
 * failure delivery are posted to a main-looper handler, while onFinish, and onFailure for
 * transport errors, are called directly on the background thread.
 */
package com.dordevex.maintenance.okhttp.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * okhttp封装的公共http请求类。
 * 
 */
public class HttpManager {

    public static HttpManager instance;
    /**
     * Left null by the constructor; it must be assigned before enqueue runs.
     */
    public OkHttpClient client;
    public Gson gson = new Gson();
    public Handler mainHandler;

    private HttpManager() {
        mainHandler = new Handler(Looper.getMainLooper());

    }

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * 异步请求
     * 
     * @param request
     *            request
     * @param callback
     *            callback
     */
    private void enqueue(Request request, final ResponseCallback callback, final boolean dialog) {
        // Always passes false, so the caller cannot choose the dialog flag that RequestManager
        // exposes.
        if (dialog)
            callback.onLoading(false);
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFinish();
                callback.onFailure(new RequestException(ErrorCodes.ERROR_CODE_REQUEST, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // onFinish fires for every reply before the status is checked, so the dialog
                // closes for error statuses and parse failures too.
                callback.onFinish();
                if (response.isSuccessful()) {
                    String result = null;
                    try {
                        // string() reads and closes the body, so it can be consumed only once.
                        result = response.body().string();
                    } catch (IOException e) {
                        postFailure(callback, new RequestException(ErrorCodes.ERROR_CODE_REQUEST, e.getMessage()));
                        return;
                    }
                    //回调类型为String时直接返回结果
                    if (callback.type == String.class) {
                        postSuccess(callback, result);
                    } else {
                        try {
                            // The whole body is parsed into callback.type with no Result envelope,
                            // e.g. a DialogCallback<User> expects the body itself to be a User
                            // object.
                            Object data = HttpManager.this.gson.fromJson(result, callback.type);
                            postSuccess(callback, data);
                        } catch (JsonParseException e) {
                            // The raw body, not the parser's message, becomes the exception text.
                            postFailure(callback, new RequestException(ErrorCodes.ERROR_CODE_PARSE, result));
                        }
                    }

                } else {
                    response.close();
                    // The HTTP status and reason phrase travel only inside the exception, since
                    // postFailure always calls onError with -1; exception.getCode() shows e.g.
                    // 404.
                    postFailure(callback,
                            new RequestException(response.code(), response.message()));
                }

            }
        });

    }

    private void postSuccess(final ResponseCallback callback, final Object data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data);
            }
        });
    }

    private void postFailure(final ResponseCallback callback, final RequestException exception) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(-1,exception);
            }
        });
    }


    /**
     * 构造请求类
     */
    private Request buildRequest(String url, Map<String, String> param, HttpMethodType type) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // Any other type, including null, leaves OkHttp's default GET method.
        if (type == HttpMethodType.GET) {
            builder.get();
        }
        else if (type == HttpMethodType.POST) {
            builder.post(buildFormBody(param));
        }
        return builder.build();
    }

    /**
     * 构造提交表单的form
     */
    private RequestBody buildFormBody(Map<String, String> param) {
        FormBody.Builder builder = new FormBody.Builder();
        // A null map yields an empty form body.
        if (param != null) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }
}

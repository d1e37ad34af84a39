/*
 * Sends app API calls as POST requests through RequestBuilder and turns each reply into a
 * DialogCallback result on the main thread. request checks connectivity, prefixes relative URLs
 * with the server address and replaces a null parameter map before handing off to the transport,
 * whose onStart may show the loading dialog and whose error or success reply comes back here.
 * handleResponse reads the JSON envelope: a Result of 0 yields success, and any other value
 * becomes a failure carrying that code. postSuccess and postFailure both post to the shared
 * main-looper handler and call onFinish first, so the dialog is dismissed before onSuccess or
 * onError runs.
 */
package com.dordevex.maintenance.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.dordevex.maintenance.AppConstants;
import com.dordevex.maintenance.LoginRedirector;
import com.dordevex.maintenance.NavigationHelper;
import com.dordevex.maintenance.okhttp.http.DialogCallback;
import com.dordevex.maintenance.okhttp.http.HttpManager;
import com.dordevex.maintenance.okhttp.http.NetworkChecker;
import com.dordevex.maintenance.okhttp.http.RequestException;
import com.dordevex.maintenance.okhttp.http.ResponseCallback;
import com.dordevex.maintenance.okhttp.request.RequestBuilder;
import com.dordevex.maintenance.okhttp.request.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestManager {
    /**
     * Created on the first getInstance call and reused after that.
     */
    public static RequestManager instance;
    public Handler handler;
    public Gson gson = new Gson();

    private RequestManager() {
        // Bound to the main looper so posted callbacks run on the UI thread, even though OkHttp
        // delivers transport replies on its own background threads.
        handler = new Handler(Looper.getMainLooper());
    }

    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * 发送请求
     *
     * @param url      请求地址
     * @param params   param
     * @param callback callback
     */
    public void request(final Context context, String url, int timeout, Map<String, Object> params, final
                        DialogCallback callback, final boolean dialog, final boolean isLoading) {
        // With no network nothing is sent: the failure goes out with code 10, and onStart, and
        // with it the loading dialog, is skipped.
        if (NetworkChecker.isNetworkAvailable()) {
            NavigationHelper.logDebug("========请求URL：" + buildUrl(url));
            RequestBuilder.create(context).withTimeout(timeout)
                    .post()
                    .withUrl(buildUrl(url))
                    .withParams(nonNullParams(params))
                    .execute(new ResultCallback() {
                        @Override
                        public void onStart(Context context, Map<String, Object> params) {
                            // Runs synchronously inside execute on the caller's thread, before the
                            // request is queued.
                            if (isLoading) callback.onLoading(dialog);
                        }

                        @Override
                        public void onError(Exception e) {
                            // Every transport error becomes code -1 with the generic retry
                            // message; e itself is not passed on.
                            postFailure(context, callback, -1, new RequestException(-1, "数据有误,请重试！"));
                        }

                        @Override
                        public void onSuccess(String result) {
                            handleResponse(context, result, callback);
                        }
                    });
        } else {
            postFailure(context, callback, 10, new RequestException(-1, "网络连接不可用，请检查网络"));
        }
    }

    private void handleResponse(Context context, String result, ResponseCallback callback) {
        NavigationHelper.logDebug("返回：" + result);
        if (!TextUtils.isEmpty(result)) {
            try {
                // The reply must be a JSON object with an integer Result; non-object text or a
                // missing key throws JSONException and ends as a -1 failure.
                JSONObject object = new JSONObject(result);
                int resultCode = object.getInt("Result");
                if (resultCode == 0) {
                    // A String callback receives the whole envelope text, not just content; any
                    // other callback gets only the content field parsed by Gson into
                    // callback.type, e.g. a DialogCallback<User> receives a User built from
                    // content.
                    if (callback.type == String.class) {
                        postSuccess(callback, result);
                    } else {
                        try {
                            String resultString = object.getString("content");
                            postSuccess(callback, gson.fromJson(resultString, callback.type));
                        } catch (JsonParseException e) {
                            postFailure(context, callback, -1, new RequestException(-1, e.getMessage()));
                        }
                    }
                } else {
                    // The server's Result value becomes the onError code, e.g. Result 3 reaches
                    // onError(3, ...) with the Message text, while the exception's own code stays
                    // -1.
                    postFailure(context, callback, resultCode, new RequestException(-1, object.getString("Message")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                postFailure(context, callback, -1, new RequestException(-1, e.getMessage()));
            }
        } else {
            postFailure(context, callback, -1, new RequestException(-1, "未返回数据"));
        }
    }

    private void postSuccess(final ResponseCallback callback, final Object result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // onFinish runs before onSuccess so DialogCallback closes its loading dialog
                // before the result is handled.
                callback.onFinish();
                callback.onSuccess(result);
            }
        });
    }

    private void postFailure(final Context context, final ResponseCallback callback, final int code, final
    RequestException exception) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish();
                // 结果码为 4 时交给 LoginRedirector 处理，不回调 onError
                if (code == 4) {
                    LoginRedirector.showForceLogoutDialog(context, exception.getMessage());
                } else {
                    callback.onError(code, exception);
                }
            }
        });
    }

    public Map<String, Object> nonNullParams(Map<String, Object> param) {
        // RequestBuilder.withParams calls putAll, which throws on a null map, so null becomes an
        // empty map; a non-null map is returned as is.
        if (param == null) param = new HashMap<>();
        return param;
    }

    /**
     * Relative paths get AppConstants.serverUrl prefixed, e.g. "user/list" becomes
     * serverUrl + "user/list". Empty strings and any string containing "http" anywhere, not
     * only as a prefix, pass through unchanged.
     */
    public String buildUrl(String url) {
        if (!TextUtils.isEmpty(url) && !url.contains("http")) {
            url = AppConstants.serverUrl + url;
        }
        return url;
    }
}

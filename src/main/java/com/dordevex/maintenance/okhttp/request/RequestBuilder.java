/*
 * Fluent, single-use builder that gathers a URL, method, context and parameters and hands them to
 * a transport client. execute first calls the callback's onStart synchronously, then dispatches to
 * the static client, which all builders share and which withTimeout, withClient or setClient
 * replace. The client must be set before execute; RequestManager does this through withTimeout.
 * The method stays GET until post() is called.
 */
package com.dordevex.maintenance.okhttp.request;

import android.content.Context;

import com.dordevex.maintenance.NavigationHelper;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;

public class RequestBuilder {

    /**
     * Internal method tags; only these two values are ever assigned, so exactly one branch in
     * execute runs.
     */
    private final static int TYPE_POST = 0x11;
    private final static int TYPE_GET = 0x22;
    public static HttpRequestClient client;
    private String url;
    private int method = TYPE_GET;
    private Context context;
    private Map<String, Object> params;

    private RequestBuilder(Context context) {
        this.context = context;
        params = new HashMap<String, Object>();
    }

    public static RequestBuilder create(Context context) {
        return new RequestBuilder(context);
    }

    public RequestBuilder withUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder post() {
        this.method = TYPE_POST;
        return this;
    }

    public RequestBuilder get() {
        this.method = TYPE_GET;
        return this;
    }

    public RequestBuilder withParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public RequestBuilder withParams(Map<String, Object> params) {
        NavigationHelper.logDebug("请求参数:" + params);
        // Merged into the builder's own map: repeated keys overwrite earlier withParam values, and
        // a null map throws, which is why RequestManager passes nonNullParams.
        this.params.putAll(params);
        return this;
    }

    public void execute(final ResultCallback callback) {
        ResultCallback temp = callback;
        // Substitutes the no-op callback, so executeWithoutCallback and null callers take the same
        // path without null checks.
        if (temp == null) temp = ResultCallback.EMPTY;
        temp.onStart(context, params);

        if (method == TYPE_POST) doPost(url, params, temp);
        if (method == TYPE_GET) doGet(url, params, temp);
    }

    public void executeWithoutCallback() {
        execute(null);
    }

    public RequestBuilder withTimeout(int timeout) {
        // Stores a new OkHttpRequestClient in the static field, replacing any client from
        // withClient or setClient for every builder.
        client = new OkHttpRequestClient(timeout);
        return this;
    }


    public static void setClient(HttpRequestClient client) {
        RequestBuilder.client = client;
    }

    public RequestBuilder withClient(HttpRequestClient client) {
        RequestBuilder.client = client;
        return this;
    }

    private void doGet(String url, Map<String, Object> params, ResultCallback callback) {
        client.get(context, url, params, callback);
    }

    private void doPost(String url, Map<String, Object> params, ResultCallback callback) {
        client.post(context, url, params, callback);
    }

    /**
     * Example: ("list", {page=1}) gives "list?page=1"; ("list?a=2", {page=1}) gives
     * "list?a=2&page=1"; a URL ending in "?" gets no extra separator. The last appended & is
     * deleted, and a null or empty map returns url unchanged.
     */
    public static String buildUrl(String url, Map<String, Object> params) {
        if (params != null && params.size() > 0) {
            StringBuffer buf = new StringBuffer(url);
            if (!url.contains("?")) {
                buf.append("?");
            } else {
                if (!url.endsWith("?")) {
                    buf.append("&");
                }
            }
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                buf.append(entry.getKey() + "=" + entry.getValue() + "&");
            }
            buf.deleteCharAt(buf.length() - 1);
            url = buf.toString();
        }
        return url;

    }

    public static Class<?> getTypeArgument(Object object) {
        // Works only when the object's class directly extends a parameterized type whose first
        // argument is a plain class; otherwise a cast throws ClassCastException.
        return (Class<?>) ((ParameterizedType) object.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

}

/*
 * Transport contract that lets RequestBuilder dispatch POST or GET with a context, parameter map
 * and string-based callback.
 */
package com.dordevex.maintenance.okhttp.request;

import android.content.Context;

import java.util.Map;

public interface HttpRequestClient {

	void post(Context context, String url, Map<String, Object> params, ResultCallback callback);

	void get(Context context, String url, Map<String, Object> params, ResultCallback callback);

}

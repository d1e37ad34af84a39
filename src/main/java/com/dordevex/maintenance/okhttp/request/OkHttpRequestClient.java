/*
 * Implements the transport with OkHttp: post sends every parameter as a multipart form part, get
 * appends parameters to the query string, and both pass the body text or an exception to a
 * ResultCallback. The client is held in a static field that each constructor call replaces, so the
 * latest timeout applies to every instance. Callbacks run on OkHttp's dispatcher thread, except
 * the malformed-URL error in post, which is reported synchronously; callers must switch threads
 * before touching views.
 */
package com.dordevex.maintenance.okhttp.request;

import android.content.Context;

import com.dordevex.maintenance.NavigationHelper;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpRequestClient implements HttpRequestClient {

	private static OkHttpClient client = new OkHttpClient();

	/**
	 * 设置请求超时时间
	 * 
	 */
	public OkHttpRequestClient(int timeout) {
		// Example: new OkHttpRequestClient(30) gives 30-second connect, write and read limits, and
		// the most recently constructed instance decides the limits for all.
		client = new OkHttpClient.Builder()
				.connectTimeout(timeout, TimeUnit.SECONDS)
				.writeTimeout(timeout, TimeUnit.SECONDS)
				.readTimeout(timeout, TimeUnit.SECONDS).build();
	}

	@Override
	public void post(Context context, String url,
					  Map<String, Object> params, final ResultCallback callback) {
		Request request = null;
		// 拼接结果未使用，参数放在请求体中
		RequestBuilder.buildUrl(url, params);
		RequestBody body = buildRequestBody(params);
		try {
			request = new Request.Builder().url(url).tag(context).post(body)
					.build();
		} catch (IllegalArgumentException e) {
			// Request.Builder.url throws IllegalArgumentException for a malformed URL, e.g. one
			// without an http or https scheme; the error is reported on the caller's thread and
			// nothing is queued.
			callback.onError(new Exception("请求路径有误！"));
			return;
		}

		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				callback.onError(e);
			}

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				if (response.isSuccessful()) {
					// Reads the whole body on the dispatcher thread, which also closes it.
					String result = response.body().string();
					callback.onSuccess(result);
				} else {
					// The body is discarded and the status code is not passed on; callers see only
					// the generic failure text.
					response.close();
					callback.onError(new Exception("请求失败"));
				}
			}

		});

	}

	protected RequestBody buildRequestBody(Map<String, Object> params) {
		MultipartBody.Builder builder = new MultipartBody.Builder()
				.setType(MultipartBody.FORM);
		addParts(builder, params);
		return builder.build();
	}

	/**
	 * Maps each value by runtime type: a File becomes one file part under its key; each File in a
	 * List becomes a part under the same repeated key; a File[] gets indexed names, e.g. key "img"
	 * with two files gives parts "img0" and "img1"; anything else is sent as text.
	 */
	private void addParts(MultipartBody.Builder builder,
						  Map<String, Object> params) {
		if (!(params == null || params.isEmpty())) {
			for (String key : params.keySet()) {
				Object obj = params.get(key);
				if (obj instanceof File) {
					File file = (File) obj;
					builder.addFormDataPart(
							key,
							file.getName(),
							RequestBody.create(
									MediaType.parse(getMimeType(file
											.getAbsolutePath())), file));
				}

				else if (obj instanceof List<?>) {
					try{
						// The unchecked cast lets non-File elements through until get(i) assigns
						// one; the ClassCastException is caught, so parts already added stay and
						// the rest of that list is skipped.
						List<File> filelist = (List<File>) obj;
						for (int i = 0; i < filelist.size(); i++) {
							File file = filelist.get(i);
							NavigationHelper.logDebug("MMMMMMMMMMMMMMMMMMMMMMMMMM=====" + key+i+"====="+key+"====="+i);
							builder.addFormDataPart(
									key,
									file.getName(),
									RequestBody.create(
											MediaType.parse(getMimeType(file
													.getAbsolutePath())), file));
						}
					}catch (Exception e){
						e.printStackTrace();
					}

				}

				else if (obj instanceof File[]) {
					File[] file = (File[]) obj;
					for (int i = 0; i < file.length; i++) {
						File file2 = file[i];
						NavigationHelper.logDebug("nnnnnnnnnnnnnnnnnnnnnnn========"+file2);
						builder.addFormDataPart(
								key + i,
								file2.getName(),
								RequestBody.create(
										MediaType.parse(getMimeType(file2
												.getAbsolutePath())), file2));
					}
				}

				else {
					// String concatenation turns a null value into the text "null".
					builder.addFormDataPart(key, obj + "");
				}
			}
		}
	}

	private String getMimeType(String path) {
		// Guesses the type from the file name through the platform's file-name map; an unknown or
		// missing extension falls back to application/octet-stream.
		String contentTypeFor = URLConnection.getFileNameMap()
				.getContentTypeFor(path);
		if (contentTypeFor == null) {
			contentTypeFor = "application/octet-stream";
		}
		return contentTypeFor;

	}

	@Override
	public void get(Context context, String url, Map<String, Object> params,
			final ResultCallback callback) {
		// Parameters are appended to the query string by RequestBuilder.buildUrl, using each
		// value's string form.
		url = RequestBuilder.buildUrl(url, params);
		Request request = new Request.Builder().url(url).tag(context).build();
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				callback.onError(e);
			}

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				// Unlike post, the body goes to onSuccess whatever the status code.
				String result = response.body().string();
				callback.onSuccess(result);

			}
		});

	}
}

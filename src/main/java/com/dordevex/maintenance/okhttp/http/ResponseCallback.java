/*
 * Base callback whose constructor records the subclass's generic argument, so the HTTP layers know
 * whether to deliver the raw string or a Gson-parsed object; the non-abstract hooks do nothing
 * unless overridden.
 */
package com.dordevex.maintenance.okhttp.http;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 返回数据处理
 * 
 */
public abstract class ResponseCallback<T> {
	/* 返回数据类型 */
	public Type type;

	public ResponseCallback() {
		this.type = resolveType(getClass());
	}

	static Type resolveType(Class<?> subclass) {
		Type superclass = subclass.getGenericSuperclass();
		if (superclass instanceof Class) {
			// The concrete class must directly extend ResponseCallback or a subclass with a type
			// argument, e.g. new DialogCallback<User>(ctx){...}; a raw subclass throws here.
			throw new RuntimeException("Missing type parameter.");
		}
		ParameterizedType parameterized = (ParameterizedType) superclass;
		return $Gson$Types
				.canonicalize(parameterized.getActualTypeArguments()[0]);
	}

	public void onLoading(boolean dialog) {

	}

	public void onFinish() {

	}

	public void onFailure(RequestException e) {
	}

	public abstract void onError(int errorCode, RequestException exception);

	public abstract void onSuccess(T response);
}

/*
 * Transport callback contract: onStart runs synchronously before dispatch, then onError or
 * onSuccess reports the outcome as text.
 */
package com.dordevex.maintenance.okhttp.request;

import android.content.Context;

import java.util.Map;

public interface ResultCallback {
    /**
     * Do-nothing instance that RequestBuilder.execute uses when given a null callback.
     */
    ResultCallback EMPTY = new ResultCallback() {

        @Override
        public void onSuccess(String result) {
        }

        @Override
        public void onStart(Context context, Map<String, Object> params) {

        }

        @Override
        public void onError(Exception e) {

        }
    };

   //第一步执行
    void onStart(Context context, Map<String, Object> params);

    //第二步异常执行
    void onError(Exception e);

    //第二步成功执行
    void onSuccess(String result);


}

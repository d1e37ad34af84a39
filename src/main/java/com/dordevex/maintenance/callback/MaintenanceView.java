/*
 * Callbacks a login screen implements for messages, version results, loading state, sign-in
 * success and incoming intents.
 */
package com.dordevex.maintenance.callback;

import android.content.Intent;

/**
 * 登录页的回调
 */
public interface MaintenanceView {

    void showMessage(String message);

    void showVersionResult(String response);

    void showLoading();

    void dismissLoading();

    void onLoginSuccess(String json, String phoneNumber);

    void onIntentReceived(Intent intent);
}

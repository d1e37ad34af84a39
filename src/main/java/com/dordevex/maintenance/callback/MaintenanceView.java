package com.dordevex.maintenance.callback;

import android.content.Intent;

/**
 * 登录页的回调
 */
public interface MaintenanceView {

    void showMessage(String message);

    void showVersionResult(String error);

    void showLoading();

    void dismissLoading();

    void onLoginSuccess(String json, String key);

    void onIntentReceived(Intent intent);
}

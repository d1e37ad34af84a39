/*
 * Drives a phone login flow through the shared RequestManager and reports each result to a
 * MaintenanceView. One login request sends the app version code, a second sends a mobile number,
 * and a third verifies the SMS code. Between start() and stop(), an inner receiver registered on
 * the Activity forwards incoming SMS broadcasts and connectivity changes to the same view. stop()
 * unregisters only while a receiver is held and then clears it, so a repeated stop() does nothing.
 */
package com.dordevex.maintenance.util.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import com.dordevex.maintenance.AppConstants;
import com.dordevex.maintenance.NavigationHelper;
import com.dordevex.maintenance.callback.MaintenanceView;
import com.dordevex.maintenance.okhttp.RequestManager;
import com.dordevex.maintenance.okhttp.http.DialogCallback;
import com.dordevex.maintenance.okhttp.http.RequestException;

import java.util.HashMap;
import java.util.Map;

public class LoginHelper {

    private Activity activity;
    private MaintenanceView callback;
    /**
     * Set by start(); stop() checks it for null to decide whether there is anything to unregister.
     */
    private SmsReceiver receiver;

    /**
     * The filter carries two actions, so onReceive branches on the action to decide which view
     * method to call.
     */
    private class SmsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("android.provider.Telephony.SMS_RECEIVED")) {
                // The view gets the whole Intent and is left to read the message out of it.
                callback.onIntentReceived(intent);
            } else if(action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                // A connectivity change only dismisses the loading indicator; no request is
                // retried.
                callback.dismissLoading();
            }
        }
    }

    public LoginHelper(Activity activity, MaintenanceView callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void start() {
        registerReceiver();
    }

    /**
     * Sends only the installed app's version code.
     */
    public void loginWithVersionCode(Boolean showLoading) {
        int versionCode = NavigationHelper.getVersionCode(activity);
        postVersionLogin(versionCode, showLoading);
    }

    public void loginByMobile(String mobile, Boolean showLoading) {
        postMobileLogin(mobile, showLoading);
    }

    public void verifyCode(String mobile, String smsCode, EditText codeView, boolean showLoading) {
        postVerifyCode(mobile, smsCode, codeView, showLoading);
    }

    private void postVersionLogin(int versionCode, Boolean showLoading) {
        Map<String, Object> params = new HashMap<>();
        params.put("versioncode", versionCode);
        // The version login and the mobile login both post to "weibaoLogin"; only the parameter
        // map differs, here a single "versioncode" entry.
        RequestManager.getInstance().request(activity, "weibaoLogin", 15, params, new DialogCallback<String>(activity) {
            @Override
            public void onSuccess(String response) {
                callback.showVersionResult(response);
            }

            @Override
            public void onError(int code, RequestException exception) {
                // All three requests handle errors the same way, with a short toast of the
                // exception message whatever the code; the view is not told of the failure.
                AppConstants.toastHelper.showShort(exception.getMessage());
            }
        }, true, showLoading);
    }

    private void postMobileLogin(String mobile, Boolean showLoading) {
        Map<String, Object> params = new HashMap<>();
        params.put("Mobile", mobile);
        RequestManager.getInstance().request(activity, "weibaoLogin", 15, params, new DialogCallback<String>(activity) {
            @Override
            public void onSuccess(String response) {
                // The mobile login reply goes to showMessage rather than showVersionResult, so the
                // two replies from the same endpoint reach different view methods.
                callback.showMessage(response);
            }

            @Override
            public void onError(int code, RequestException exception) {
                AppConstants.toastHelper.showShort(exception.getMessage());
            }
        }, true, showLoading);
    }

    /**
     * mobile is final so the callback can return it to onLoginSuccess together with the server
     * response.
     */
    private void postVerifyCode(final String mobile, String smsCode, EditText codeView, boolean showLoading) {
        Map<String, Object> params = new HashMap<>();
        params.put("Mobile", mobile);
        params.put("Code", smsCode);
        RequestManager.getInstance().request(activity, "weibaoVerify", 15, params, new DialogCallback<String>(activity) {
            @Override
            public void onSuccess(String response) {
                // The number the user entered is passed back alongside the reply, so the view
                // receives both in one call.
                callback.onLoginSuccess(response, mobile);
            }

            @Override
            public void onError(int code, RequestException exception) {
                AppConstants.toastHelper.showShort(exception.getMessage());
            }
        }, true, showLoading);
    }

    private void registerReceiver() {
        receiver = new SmsReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The receiver is registered on the Activity itself, and stop() unregisters it from that
        // same Activity.
        activity.registerReceiver(receiver, filter);
    }

    public void stop() {
        if(receiver != null) {
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}

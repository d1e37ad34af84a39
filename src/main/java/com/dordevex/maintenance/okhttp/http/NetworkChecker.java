/*
 * Asks the connectivity service for the active network; the answer is false when the service or
 * the network is missing, or the network is not connected.
 */
package com.dordevex.maintenance.okhttp.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dordevex.maintenance.AppConstants;

/**
 * 网络是否可用
 */
public class NetworkChecker {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AppConstants.application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

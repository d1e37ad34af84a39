/*
 * Stores one application-wide ToastHelper in AppConstants.toastHelper, replacing any earlier one.
 */
package com.dordevex.maintenance.util;

import android.app.Application;

import com.dordevex.maintenance.AppConstants;

/**
 * Toast初始化
 * */
public class ToastInit {

    public static void initToastHelper(Application application){
        AppConstants.toastHelper=new ToastHelper(application);
    }
}

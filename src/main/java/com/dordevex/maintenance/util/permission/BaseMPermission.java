/*
 * Static helpers for runtime permissions. findDeniedPermissions lists the permissions not yet
 * granted. tryingRequestPermissions tells whether any of those would show a rationale. getActivity
 * turns a support Fragment or an Activity into the Activity to ask from.
 */
package com.dordevex.maintenance.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限的公共方法
 */
public class BaseMPermission {

    /**
     * 是否正在请求权限
     */
    private static boolean requesting;

    public static boolean isOverMarshmallow() {
        // Runtime permission requests start at API 23; below that, the manifest grants permissions
        // at install.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static void setRequesting(boolean isRequesting, Activity activity, String[] permissions) {
        requesting = isRequesting;
    }

    /**
     * 尚未授予的权限
     */
    public static List<String> findDeniedPermissions(Activity activity, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // The result keeps the input order, and is empty when everything is granted or nothing
            // was passed.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public static List<String> getDeniedPermissions(Activity activity, String[] permissions) {
        return findDeniedPermissions(activity, permissions);
    }

    /**
     * 被拒绝的权限里有可以再次请求的（系统会显示说明）时为 true
     */
    public static boolean tryingRequestPermissions(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            // This Activity method exists from API 23, so callers check isOverMarshmallow() first.
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    public static Activity getActivity(Object object) {
        if (object instanceof Fragment) {
            return ((Fragment) object).getActivity();
        }
        // Any other object must be an Activity, or the cast throws ClassCastException.
        return (Activity) object;
    }
}

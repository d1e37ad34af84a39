/*
 * Two app-level helpers: closing a DrawerLayout's start drawer when it is open, and reading this
 * package's versionName from the PackageManager.
 */
package com.dordevex.maintenance.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

public class AppUtils {

    public static void closeDrawer(DrawerLayout drawerLayout){
        // A null layout or a closed start drawer leaves everything unchanged.
        if(null!=drawerLayout&&drawerLayout.isDrawerOpen(Gravity.START)){
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * 从包管理器中获取当前APP版本信息
     * */
    public static String getVersionName(Context context){
        // This value stays in place only when the package lookup throws NameNotFoundException.
        String versionName = "Unknown";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionName;
    }

}

/*
 * Holds three static helpers: a menu that hands a destination to an external map app, a
 * version-code lookup and a log writer. The chooser checks that the picked app is installed with
 * NavigationLauncher.isPackageInstalled, shows a toast, then calls the matching NavigationLauncher
 * launch method. If the app is missing, it shows an install prompt instead. The dialog is
 * dismissed after any item click.
 */
package com.dordevex.maintenance;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dordevex.maintenance.callback.menu.MenuDialog;

public class NavigationHelper {

    /**
     * 显示导航选择菜单
     * @param activity 上下文
     * @param poiname 目的地名称
     * @param lat 目的地纬度
     * @param lon 目的地经度
     */
    public static void showNavigationChooser(final Activity activity,
                                             final String poiname,
                                             final String lat,
                                             final String lon) {
        // 创建菜单对话框
        final MenuDialog menuDialog = new MenuDialog(activity);
        // The item ids in this menu resource must match the cases below. Any other id only
        // dismisses the dialog.
        menuDialog.setMenu(R.menu.menu_navigation);
        menuDialog.setOnMenuItemClickListener(new MenuDialog.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int itemId) {
                switch (itemId) {
                    case R.id.action_pick_gaode:
                        // 高德地图导航
                        if (NavigationLauncher.isPackageInstalled(activity, "com.autonavi.minimap")) {
                            // The hint is shown before the other app takes over.
                            AppConstants.toastHelper.showShort(activity.getString(R.string.gaode_navition));
                            // Only this branch uses poiname. The other branch passes just lat and
                            // lon.
                            NavigationLauncher.launchAmap(
                                    activity,
                                    activity.getString(R.string.my_package_name),
                                    poiname,
                                    lat,
                                    lon,
                                    "0",
                                    "2"
                            );
                        } else {
                            AppConstants.toastHelper.showShort(activity.getString(R.string.install_gaode));
                        }
                        break;

                    case R.id.action_pick_baidu:
                        // 百度地图导航
                        if (NavigationLauncher.isPackageInstalled(activity, "com.baidu.BaiduMap")) {
                            AppConstants.toastHelper.showShort(activity.getString(R.string.baidu_navition));
                            // lat and lon must be numeric strings, because launchBaidu parses them
                            // with Double.valueOf before building the URI.
                            NavigationLauncher.launchBaidu(
                                    activity,
                                    activity.getString(R.string.my_package_name),
                                    lat,
                                    lon
                            );
                        } else {
                            AppConstants.toastHelper.showShort(activity.getString(R.string.install_baidu));
                        }
                        break;
                }

                // 关闭菜单对话框
                menuDialog.dismiss();

                return false;
            }
        });

        // 显示菜单对话框
        menuDialog.show();
    }

    /**
     * 获取应用版本号
     * @param activity 上下文
     * @return 版本号
     */
    public static int getVersionCode(Activity activity) {
        // Returns 0 when the package lookup throws NameNotFoundException.
        int versionCode = 0;
        try {
            versionCode = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0)
                    .versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 记录调试日志
     * @param message 日志消息
     */
    public static void logDebug(String message) {
        // Writes at error priority under the tag "测试", so messages still show when debug-level
        // output is filtered.
        Log.e("测试", message);
    }
}

/*
 * Builds ACTION_VIEW intents with app-specific URI schemes and pins each one to a single map app's
 * package with setPackage. launchAmap passes the coordinate strings through as they are.
 * launchBaidu first parses them and converts them with CoordTransform. isPackageInstalled lets
 * callers check for the target app before launching.
 */
package com.dordevex.maintenance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dordevex.maintenance.bean.LngLat;
import com.dordevex.maintenance.util.CoordTransform;

import java.util.ArrayList;
import java.util.List;

public class NavigationLauncher {

    public static void launchAmap(Activity activity, String sourceApplication, String poiname, String lat, String lon, String dev, String style) {
        // sourceApplication, lat, lon, dev and style are appended unencoded, so they must already
        // be URI-safe. For example, lat "39.9" and lon "116.4" with dev "0" and style "2" end as
        // "&lat=39.9&lon=116.4&dev=0&style=2".
        StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=").append(sourceApplication);
        if (!TextUtils.isEmpty(poiname)) {
            stringBuffer.append("&poiname=").append(Uri.encode(poiname));
        }
        stringBuffer.append("&lat=").append(lat)
                .append("&lon=").append(lon)
                .append("&dev=").append(dev)
                .append("&style=").append(style);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
        // With the package set, only that app can resolve the intent. startActivity throws
        // ActivityNotFoundException if the app is not installed.
        intent.setPackage("com.autonavi.minimap");
        activity.startActivity(intent);
    }

    public static void launchBaidu(Activity activity,
                                   @NonNull String sourceApplication, @NonNull String lat,
                                   @NonNull String lon) {
        // 对经纬度进行坐标转换
        LngLat source = new LngLat(Double.valueOf(lon), Double.valueOf(lat));
        LngLat target = CoordTransform.gcj02Encrypt(source);
        StringBuffer stringBuffer = new StringBuffer("baidumap://map/navi?location=");
        // The URI lists latitude before longitude, as "location=lat,lng&type=TIME", using the
        // converted values.
        stringBuffer.append(target.getLatitude())
                .append(",").append(target.getLongitude())
                .append("&type=TIME");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
        intent.setPackage("com.baidu.BaiduMap");
        activity.startActivity(intent);
    }

    // 判断指定包名的应用是否已安装
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // Collects the names of all installed packages and checks for an exact match. A null list
        // yields false.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                packageNames.add(packages.get(i).packageName);
            }
        }
        return packageNames.contains(packageName);
    }
}

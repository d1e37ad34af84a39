/*
 * Process-wide static fields shared across the app: the Application, server address, download
 * state, screen size, shared dialogs and a date format. Nothing here initialises them beyond the
 * defaults shown, so each stays null or 0 until other code assigns it.
 */
package com.dordevex.maintenance;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;

import com.dordevex.maintenance.imagecache.ImageCache;
import com.dordevex.maintenance.my_receiver.DownFinishReceiver;
import com.dordevex.maintenance.util.ToastHelper;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * APP 常量*/
public class AppConstants {

    public static  String url ;

    /**
     * FileUtils reads this for the package manager and resources, so it must be set before any of
     * those helpers run.
     */
    public static Application application;
    /** 当前服务器地址：base_url 或 EnvActivity 保存的测试服务器 */
    public static String serverUrl;
    public static ToastHelper toastHelper;
    public static ImageCache imageCache;
    public static DownloadManager downloadManager;
    public static DownFinishReceiver downFinishReceiver;
    public static long downloadId;
    /**
     * Set by ApkDownloader.downloadApk, and null after a failed write.
     */
    public static File apkFile;
    public static boolean debugMode = false;
    /** 登录过期提示只弹一次：启动和每次登录时置为 true */
    public static boolean notificationEnabled = true;
    public static boolean forceUpdateAccepted = false;
    public static int screenWidthValue;
    public static int screenHeightValue;
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static Dialog exitDialog;
    public static Dialog signDialog;
    public static Dialog callInCompanyDialog;
    public static Dialog forceUpdateDialog;
    public static Dialog normalUpdateDialog;

}

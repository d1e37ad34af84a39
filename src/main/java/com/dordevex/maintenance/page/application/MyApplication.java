package com.dordevex.maintenance.page.application;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Environment;

import com.location.service.LocationHelper;
import com.dordevex.maintenance.AppConstants;
import com.dordevex.maintenance.FileUtils;
import com.dordevex.maintenance.R;
import com.dordevex.maintenance.ThreadPoolHolder;
import com.dordevex.maintenance.imagecache.ImageCache;
import com.dordevex.maintenance.my_receiver.DownFinishReceiver;
import com.dordevex.maintenance.util.SpUtils;
import com.dordevex.maintenance.util.ToastInit;
import com.tencent.bugly.Bugly;

import java.io.File;

/**
 *
 * 进行一些初始化操作
 * 删除敏感图片
 */
public class MyApplication extends BaseApplication {


    private SharedPreferences prefs;

    @Override
    public void onCreate() {
        // The base class's onCreate runs before any of the setup below.
        super.onCreate();
        // initComponents must finish before initReserved, since later steps can read the globals
        // it fills in AppConstants.
        initComponents();
        initReserved();
    }

    private void initComponents() {
        // Set first, because the helpers below and other code read AppConstants.application.
        AppConstants.application = this;

        // toast工具
        ToastInit.initToastHelper(this);
        //SharedPreferences 工具
        SpUtils.setApplication(this);
        // 加载 服务器配置
        loadServerConfig();

        AppConstants.imageCache = new ImageCache(this);
        // 清理app使用的文件目录
        clearAppDirectories();
        // 获取下载管理器的系统服务
        AppConstants.downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Bugly.init(this, getString(R.string.appid_bugly), false);
    }

    // 预留的接口
    private void initReserved() {
        registerDownloadReceiver(this);
        startLocationIfNeeded(this);
    }

    private void registerDownloadReceiver(Application application) {
        // The receiver is kept in AppConstants so other code can reach this same instance.
        AppConstants.downFinishReceiver = new DownFinishReceiver();
        //绑定广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        application.registerReceiver(AppConstants.downFinishReceiver, intentFilter);
    }

    private static void clearAppDirectories() {
        // Only when external storage is mounted; otherwise nothing is deleted on this launch.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Each folder is deleted as its own task on the large pool, so onCreate does not wait
            // and the three deletions finish in no fixed order.
            ThreadPoolHolder.getLargePool().execute(new Runnable() {
                @Override
                public void run() {
                    FileUtils.deleteRecursively(new File(FileUtils.getAppDir("身份证")));
                }
            });
            ThreadPoolHolder.getLargePool().execute(new Runnable() {
                @Override
                public void run() {
                    FileUtils.deleteRecursively(new File(FileUtils.getAppDir("驾照")));
                }
            });
            ThreadPoolHolder.getLargePool().execute(new Runnable() {
                @Override
                public void run() {
                    FileUtils.deleteRecursively(new File(FileUtils.getAppDir("Apk")));
                }
            });
        }
    }

    private void startLocationIfNeeded(Application application) {
        // 调试模式下不需要获取定位
        if (AppConstants.debugMode) {
            return;
        }

        // Skips the start when the service is already running, so this call never starts a second
        // one.
        if (LocationHelper.isLocationServiceRunning(application)) {
            // 定位服务已经开启就不用重新开启
            return;
        }

        LocationHelper.startLocationService(application);
    }


    private void loadServerConfig() {
        // Uses the "setting" file, which is separate from the "sparrows" file used by SpUtils.
        prefs = getSharedPreferences("setting", Context.MODE_PRIVATE);
        boolean isTestServer = prefs.getBoolean("is_test_server", false);
        // When is_test_server is true, serverUrl takes the saved test_server value, which is ""
        // if it was never saved. Otherwise it takes base_url from resources.
        if (isTestServer) {
            AppConstants.serverUrl = prefs.getString("test_server", "");
        }else {
            AppConstants.serverUrl = getResources().getString(R.string.base_url);
        }
    }


}

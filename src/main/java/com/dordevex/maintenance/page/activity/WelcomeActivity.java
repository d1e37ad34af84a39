/*
 * Gates app start on a set of runtime permissions and then routes to the first screen. initData
 * starts a request with code 111; the result goes to PermissionUtils, and the methods annotated
 * for code 111 either start the delayed navigation or handle the denial. A denial with permissions
 * still missing shows a dialog that can open the app's settings page, and returning from there
 * requests again. Each Timer is cancelled in onDestroy so no navigation fires after the activity
 * is gone.
 */
package com.dordevex.maintenance.page.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import com.dordevex.maintenance.AppConstants;
import com.dordevex.maintenance.R;
import com.dordevex.maintenance.UserSession;
import com.dordevex.maintenance.util.ActivityUtils;
import com.dordevex.maintenance.util.permission.PermissionUtils;
import com.dordevex.maintenance.util.permission.annotation.PermissionDenied;
import com.dordevex.maintenance.util.permission.annotation.PermissionGranted;
import com.dordevex.maintenance.util.permission.annotation.PermissionNeverAsk;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash screen. It requests the permissions below with code 111, then after 2000 ms opens
 * GuideActivity on the first launch, later MainActivity when auto-login is set, otherwise
 * LoginActivity.
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * Only one of the two timers is created per navigation, depending on whether this is the first
     * install.
     */
    private Timer splashTimer;

    private Timer loginTimer;
    private AlertDialog.Builder permissionDialog;

    /**
     * Storage, phone state and both location permissions, all requested together under code 111.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestPermissions();
    }

    @Override
    protected void loadData() {
    }

    private void requestPermissions() {
        // Marks a request as in progress. onPermissionsDenied clears the mark when the request is
        // denied.
        PermissionUtils.setRequesting(true, this, permissions);
        PermissionUtils.from(this).setRequestCode(111).setPermissions(permissions).request();
    }

    private void startDelayedNavigation() {
        // The splash lasts 2000 ms. The first launch opens the guide.
        if (UserSession.isFirstInstall()) {
            scheduleGuide(2000);
        } else {
            scheduleLoginOrMain(2000);
        }
    }

    private void scheduleGuide(int delayMillis) {
        splashTimer = new Timer();
        // TimerTask.run executes on the Timer's own background thread after the delay, not on the
        // main thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                ActivityUtils.startActivity(WelcomeActivity.this, GuideActivity.class, true);
            }
        };
        splashTimer.schedule(task, delayMillis);
    }

    private void scheduleLoginOrMain(int delayMillis) {
        loginTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The auto-login flag is read only when the task runs, not when it is scheduled.
                if (UserSession.isAutoLogin()) {
                    ActivityUtils.startActivity(WelcomeActivity.this, MainActivity.class, true);
                } else {
                    ActivityUtils.startActivity(WelcomeActivity.this, LoginActivity.class, true);
                }
            }
        };
        loginTimer.schedule(task, delayMillis);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The annotated methods below are keyed to code 111; this override only passes the raw
        // result to PermissionUtils.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Called for request code 111 on a grant; this is the only path that starts navigation.
     */
    @PermissionGranted(requestCode = 111)
    public void onPermissionsGranted() {
        startDelayedNavigation();
    }

    /**
     * Handles a plain denial and a never-ask-again denial of request 111 the same way.
     */
    @PermissionDenied(requestCode = 111) @PermissionNeverAsk(requestCode = 111)
    public void onPermissionsDenied() {
        PermissionUtils.setRequesting(false, this, permissions);
        List<String> permissionList = PermissionUtils.getDeniedPermissions(this, permissions);
        // If any permission is still denied, the settings dialog is shown; if none is, the request
        // is simply made again.
        if (permissionList != null && permissionList.size() > 0) {
            showPermissionDialog();
        } else {
            requestPermissions();
        }
        // The failure toast is shown on both branches, including the retry.
        AppConstants.toastHelper.showShort(getResources().getString(R.string.toast_permission_fail));
    }

    public void showPermissionDialog() {
        permissionDialog = new AlertDialog.Builder(this);
        permissionDialog.setTitle(R.string.notifyTitle);
        permissionDialog.setMessage(R.string.notifyMsg);
        permissionDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        permissionDialog.setPositiveButton(R.string.setting,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                });

        // Not cancelable, so the dialog can only be left through Cancel, which finishes the
        // activity, or Settings.
        permissionDialog.setCancelable(false);
        permissionDialog.show();
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: Uri selects this app's details page in system settings.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 112);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any return from the settings page restarts the request, whatever resultCode is, because
        // permissions may have been changed there.
        if (requestCode == 112) {
            requestPermissions();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timers drops a pending navigation task, so leaving the splash early does
        // not open the next screen afterwards.
        if (splashTimer != null) {
            splashTimer.cancel();
            splashTimer = null;
        }
        if (loginTimer != null) {
            loginTimer.cancel();
            loginTimer = null;
        }
        if (permissionDialog != null) {
            permissionDialog = null;
        }
        if (permissions != null) {
            permissions = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}

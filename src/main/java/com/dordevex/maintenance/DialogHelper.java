/*
 * Shows the app's confirmation dialogs and runs the APK update flow on the main thread. A download
 * running elsewhere posts messages to messageHandler. Progress messages feed a horizontal
 * ProgressDialog, created on the first one. The result message closes that dialog and then either
 * installs AppConstants.apkFile or shows a toast. The three public dialog methods differ only in
 * their texts and in whether the cancel button is shown.
 */
package com.dordevex.maintenance;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.dordevex.maintenance.customview.CustomDialog;
import com.dordevex.maintenance.page.activity.ActivityStack;

/**
 * 确认对话框，以及 APK 下载进度和结果的处理
 */
public class DialogHelper {

    public interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * Exists only between the first progress message and the result message; null means no
     * download dialog is open.
     */
    private static ProgressDialog progressDialog;

    /**
     * what 0：下载进度（fileAllSize、downLoadFileSize）；what 1：下载结果（mStatus，0 为成功）
     */
    public static Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (progressDialog == null) {
                    // Opened on whichever activity ActivityStack.getTop() returns when the first
                    // progress message arrives.
                    progressDialog = new ProgressDialog(ActivityStack.getTop());
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setMessage("正在下载");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
                // The maximum is set again on every message, so a total that arrives late still
                // scales the bar; for example 512 of 2048 fills a quarter.
                progressDialog.setMax(msg.getData().getInt("fileAllSize"));
                progressDialog.setProgress(msg.getData().getInt("downLoadFileSize"));
            } else if (msg.what == 1) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    // Reset so that the next download builds a new dialog.
                    progressDialog = null;
                }
                if (msg.getData().getInt("mStatus") == 0) {
                    installApk(AppConstants.application, Uri.fromFile(AppConstants.apkFile));
                } else {
                    AppConstants.toastHelper.showShort("下载失败，请重试");
                }
            }
        }
    };

    public static void installApk(Context context, Uri apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apk, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the handler passes AppConstants.application, not an activity.
        // The grant lets the installer read the file URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * 只有确认按钮的提示框
     */
    public static CustomDialog showNoticeDialog(Context context, String message, String confirmText, boolean cancelable, ConfirmCallback callback) {
        // The null cancel text hides the cancel button, so confirm is the only button left.
        CustomDialog dialog = showDialog(context, message, null, confirmText, callback);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static CustomDialog showExitDialog(Context context, String message, String cancelText, String confirmText, ConfirmCallback callback) {
        return showDialog(context, message, cancelText, confirmText, callback);
    }

    public static CustomDialog showCallInCompanyDialog(Context context, String phone, ConfirmCallback callback) {
        return showDialog(context, phone, "取消", "呼叫", callback);
    }

    private static CustomDialog showDialog(Context context, String message, String cancelText, String confirmText, final ConfirmCallback callback) {
        // The click listeners are built before the dialog exists, so they read it from this
        // one-slot array. The slot is filled right after create() and before show(), so no click
        // can find it empty.
        final CustomDialog[] holder = new CustomDialog[1];
        CustomDialog dialog = new CustomDialog.Builder(context)
                .setContentView(R.layout.dialog_confirm)
                .setText(R.id.dialog_message, message)
                .setText(R.id.dialog_cancel, cancelText == null ? "" : cancelText)
                .setText(R.id.dialog_confirm, confirmText)
                .setOnClickListener(R.id.dialog_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder[0].dismiss();
                    }
                })
                .setOnClickListener(R.id.dialog_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder[0].dismiss();
                        callback.onConfirm();
                    }
                })
                .create();
        holder[0] = dialog;
        if (cancelText == null) {
            dialog.findView(R.id.dialog_cancel).setVisibility(View.GONE);
        }
        dialog.show();
        return dialog;
    }
}

/*
 * Handles a download-complete broadcast. It ignores any download other than
 * AppConstants.downloadId, asks AppConstants.downloadManager for that download's row, and installs
 * the saved file through DialogHelper.installApk only when the status is successful.
 */
package com.dordevex.maintenance.my_receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.dordevex.maintenance.AppConstants;
import com.dordevex.maintenance.DialogHelper;

/**
 * 系统下载完成后安装下载的 APK
 */
public class DownFinishReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (id != AppConstants.downloadId) {
            return;
        }
        Cursor cursor = AppConstants.downloadManager.query(new DownloadManager.Query().setFilterById(id));
        try {
            // A missing row or a failed download ends here silently, and the cursor is closed
            // either way.
            if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                DialogHelper.installApk(context, Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))));
            }
        } finally {
            cursor.close();
        }
    }
}

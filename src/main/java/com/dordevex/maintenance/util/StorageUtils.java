/*
 * Compares the storage state with MEDIA_MOUNTED, which means mounted with read and write access.
 */
package com.dordevex.maintenance.util;

import android.os.Environment;

public class StorageUtils {

    /**
     * 外部存储是否已挂载
     */
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

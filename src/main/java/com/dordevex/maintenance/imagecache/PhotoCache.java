/*
 * Reads photos stored as files under a "photo" folder in the app cache, named by the caller. This
 * class only reads; it never writes files or creates the folder.
 */
package com.dordevex.maintenance.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 缓存目录下按名称保存的用户照片
 */
public class PhotoCache {

    private File dir;

    public PhotoCache(Context context) {
        dir = new File(context.getCacheDir(), "photo");
    }

    /**
     * 没有缓存时返回 null
     */
    public Bitmap loadBitmap(String name) throws IOException {
        File file = new File(dir, name);
        if (!file.exists()) {
            return null;
        }
        InputStream in = new FileInputStream(file);
        try {
            // decodeStream returns null for data it cannot decode, so null can also mean an
            // unreadable file.
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }
}

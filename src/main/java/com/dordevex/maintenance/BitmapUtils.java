/*
 * Static helpers that turn resources, byte arrays, network streams and files into Bitmaps and
 * back. loadScaledBitmap decodes twice: once for the size alone, then with a power-of-two sample
 * size so large photos load near 600 pixels.
 */
package com.dordevex.maintenance;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class BitmapUtils {

    public static Bitmap loadResourceBitmap(Application application, int resId){

        return BitmapFactory.decodeResource(application.getResources(), resId);
    }
    public static BitmapDrawable toDrawable(Application application, Bitmap b){
        return new BitmapDrawable(application.getResources(), b);
    }
    /**
     * Quality 100 keeps the most detail, at the cost of the largest JPEG output.
     */
    public static byte[] toJpegBytes(Bitmap b){
        ByteArrayOutputStream ba = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, ba);
        return ba.toByteArray();
    }
    /**
     * An instance method, unlike the rest. An empty array returns null without decoding, and
     * decodeByteArray also returns null for bytes it cannot decode.
     */
    public Bitmap decodeBytes(byte[] bytes){
        if(bytes.length!=0) return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        else return null;
    }


    /**
     * 描述：从一个网络连接下载一个Bitmap对象.
     * 功 能：根据图片的url路径获得Bitmap对象
     */
    public static Bitmap downloadBitmap(String url) {
        // Stays null when the connection fails or the stream is not a decodable image.
        Bitmap bitmap = null;
        try {
            // 实例化一个URL链接
            URL u = new URL(url);
            //  得到urlConnection对象
            URLConnection urlConnection = u.openConnection();
            //connect连接主机上的URL，但是在请求信息设置之前
            urlConnection.connect();
            //返回该URL的输入流进行读取
            try (InputStream in = urlConnection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 描述：加载图片，并且缩放.
     * 参 数：
     * filePath——图片的本地地址
     * 返 回：Bitmap
     */
    public static Bitmap loadScaledBitmap(String filePath) {
        Bitmap bitmap = null;
        final int width = 600;
        final int height = 600;
        try {
            File file = new File(filePath);
            if (file != null) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The first pass fills only outWidth and outHeight and allocates no pixels.
                opts.inJustDecodeBounds = true;
                FileInputStream fis = new FileInputStream(file);
                BitmapFactory.decodeStream(fis, null, opts);
                fis.close();

                int scale = 1;
                if (opts.outHeight > height || opts.outWidth > width) {
                    // The scale is 2 raised to round(log(600 / longest side) / log 0.5). For 2400
                    // by 1800, 600/2400 is 0.25, the exponent is 2, scale is 4 and the result is
                    // 600 by 450. For a 1000-pixel side the exponent 0.74 rounds to 1, so scale is
                    // 2.
                    scale = (int) Math.pow(
                            2.0D,
                            (int) Math.round(Math.log(width
                                    / (double) Math.max(opts.outHeight,
                                    opts.outWidth))
                                    / Math.log(0.5D)));
                }
                BitmapFactory.Options justBound = new BitmapFactory.Options();
                justBound.inSampleSize = scale;
                // A new stream is opened because the bounds pass has already consumed the first
                // one.
                FileInputStream fis_After = new FileInputStream(file);
                bitmap = BitmapFactory
                        .decodeStream(fis_After, null, justBound);
                fis_After.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}

/*
 * Builds the app's storage paths and ensures each directory exists. getStorageDir, getAppDir and
 * getAppSubDir each add one level and create it. It also gives cache paths on external or internal
 * storage, reads the version code and deletes directory trees.
 */
package com.dordevex.maintenance;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.dordevex.maintenance.util.StorageUtils;

import java.io.File;

public class FileUtils {

    /**
     * Directory name used by ApkDownloader for the downloaded APK.
     */
    static final String APK = "Apk";


    /**
     * 获取versionCode版本号
     * @return
     */
    public static int getVersionCode() {

        // Needs AppConstants.application; returns 0 when the package info cannot be found.
        PackageManager pm = AppConstants.application.getPackageManager(); // 获得PackageManager对象
        int versionCode = 0;
        try {
            PackageInfo packinfo = pm.getPackageInfo(AppConstants.application.getPackageName(), 0);
            versionCode = packinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * With base cache dir /c, itemName img and imgCache thumb, this returns /c/img and
     * /c/img/thumb. External cache is used when available, otherwise internal, and no directory is
     * created.
     */
    public static String[] getCachePaths(Context context, String itemName, String imgCache) {

        String[] result  = new String[2];

        // 获得图片存放的文件夹下的文件夹
        String path = null;

        if (StorageUtils.isExternalStorageAvailable()) {
            File file = context.getExternalCacheDir();
            path = file.getPath();

        } else {
            File file = context.getCacheDir();
            path = file.getPath();

        }

        result[0] = path + File.separator +itemName;

        result[1] = path + File.separator +itemName + File.separator + imgCache;

        return result;
    }


    /**
     * 图片磁盘缓存目录
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        // Only the first path is used, so the empty sub-name has no effect.
        return new File(getCachePaths(context, uniqueName, "")[0]);
    }

    public static long getUsableSpace(File path) {
        return path.getUsableSpace();
    }

    /**
     * 获取存储空间的路径
     * @return
     */
    public static String getStorageDir(String appName) {

        String path = "";
        if(StorageUtils.isExternalStorageAvailable()){
            path = Environment.getExternalStorageDirectory() + File.separator + appName;
        }

        ensureDir(path);

        return path;
    }

    public static String getAppDir(String dirName) {

        String dir = getStorageDir(AppConstants.application.getResources().getString(R.string.app_name)) + "/" +dirName;


        ensureDir(dir);

        return dir;
    }

    public static String getAppSubDir(String dirName, String subName) {

        String dir = getAppDir(dirName) + File.separator + subName;

        ensureDir(dir);

        return  dir;
    }


    /**
     * 保证文件夹存在
     * @param dir
     */
    public static void ensureDir(String dir) {

        File file = new File(dir);

        if (!file.exists()){
            // mkdir creates only the last level, which is why each path helper ensures its parent
            // before adding its own part.
            file.mkdir();
        }
    }

    /**
     * 递归删除文件和文件夹
     * @param file    要删除的根目录
     */

    public static void deleteRecursively(File file) {


        if (file.exists()) {//判断文件是否存在



            if (file.isFile()) {//判断是否是文件

                if (file == null) {
                    return;
                } else {
                    file.delete();//删除文件

                }
            } else if (file.isDirectory()) {//否则如果它是一个目录
                File[] files = file.listFiles();//声明目录下所有的文件 files[];

                // listFiles returns null when the directory cannot be listed; the method then
                // returns before deleting the directory itself.
                if (files == null) {
                    return;
                }

                for (int i = 0; i < files.length; i++) {//遍历目录下所有的文件
                    deleteRecursively(files[i]);//把每个文件用这个方法进行迭代

                }
            }
            // Directories are removed only after their children, since delete fails on a non-empty
            // directory. For a file this is a second delete, which just returns false.
            file.delete();//删除文件夹
        }
    }

}

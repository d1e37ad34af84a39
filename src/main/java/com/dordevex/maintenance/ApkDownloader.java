/*
 * Downloads the update APK in one of two ways. In the manual way, ApkDownloadTask calls
 * downloadApk on a background thread. openStream records the content length and writeToFile
 * streams the bytes into a fixed file, posting a progress message (what 0) to
 * DialogHelper.messageHandler after every chunk and a final status message (what 1) when done. In
 * the system way, SystemDownloadTask clears the Apk directory and hands the URL to the shared
 * DownloadManager. totalSize and downloadedSize are static and shared by every manual download,
 * and the results land in AppConstants.apkFile and AppConstants.downloadId.
 */
package com.dordevex.maintenance;

import android.app.Activity;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * App下载， 1 手动 2 系统下载
 *
 */
public class ApkDownloader {

    // 总的文件大小
    private static int totalSize;

    /**
     * Bytes written so far by the current writeToFile call; it is reset to 0 before each copy
     * loop.
     */
    private static int downloadedSize;

    public static void init(Activity activity, boolean versionUpdate){
    }

    /**
     * Returns 0 when the whole stream was written and AppConstants.apkFile was set, and -1
     * otherwise. Any exception from connecting or reading is caught here and also gives -1, while
     * try-with-resources closes the input stream on both paths.
     */
    private static int downloadApk(String url) {
            try (InputStream inputStream = openStream(url)) {
                AppConstants.apkFile = writeToFile(inputStream);

                if (AppConstants.apkFile != null) {
                    return 0;
                } else {
                    return -1;
                }
            } catch (Exception e) {
                System.out.println("读写数据异常:"+e);
                return -1;
            }

        }


    public static InputStream openStream(String urlString) throws IOException {
        URL url = new URL(urlString);
        URLConnection connection = url.openConnection();
        // The cast needs an http or https URL; any other scheme throws ClassCastException, which
        // downloadApk turns into -1.
        HttpURLConnection httpConnection = (HttpURLConnection) connection;
        // getContentLength is -1 when the server sends no length, and that -1 is then reported as
        // fileAllSize.
        totalSize = httpConnection.getContentLength();
        return httpConnection.getInputStream();
    }

    public static File writeToFile(InputStream inputStream) {
        File file = null;

        FileOutputStream fileOutputStream = null;

        try {
            String path = FileUtils.getAppDir(FileUtils.APK);
            // The name is fixed, so each download overwrites the previous APK in the same
            // directory.
            file = new File(path, "demoapp.apk");
            fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024 * 4];
            int len = 0;
            downloadedSize = 0;
            // With a 10,000-byte body read in full 4 KB chunks, this loop runs three times and
            // posts downLoadFileSize 4096, 8192 and 10000; a read may return fewer bytes, giving
            // more messages.
            while ((len = inputStream.read(buffer)) != -1) {
                downloadedSize += len;
                fileOutputStream.write(buffer, 0, len);
                Message msg = new Message();
                msg.what = 0;
                Bundle bundle = new Bundle();
                bundle.putInt("fileAllSize", totalSize);
                bundle.putInt("downLoadFileSize", downloadedSize);
                msg.setData(bundle);
                DialogHelper.messageHandler.sendMessage(msg);

            }
            fileOutputStream.flush();
        } catch (Exception e) {
            // A failed read or write leaves a partial file: no file is reported.
            file = null;
        } finally {
            try {
                fileOutputStream.close();
            } catch (Exception e) {
            }
        }

        return file;
    }


    /**
     * Clears the Apk directory and enqueues the URL given to the constructor, ignoring the execute
     * parameters. AppConstants.downloadManager must be set before execute.
     */
    public static class SystemDownloadTask extends AsyncTask<String, Void, Long> {

        private String url;

        @Override
        protected void onPreExecute() {

        }


        public SystemDownloadTask(String url){

            super();

            this.url = url;
        }

        @Override
        protected Long doInBackground(String... params) {

            return enqueue(params);
        }

        protected Long enqueue(String... params) {

            // 每次进行下载前先清空缓存
            FileUtils.deleteRecursively(new File(FileUtils.getAppDir(FileUtils.APK)));

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setAllowedOverRoaming(true);

            // 设置文件的MIME类型
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            // For a URL without a known extension this is null and the request carries no MIME
            // type.
            String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            request.setMimeType(mimeString);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setVisibleInDownloadsUi(true);

            // 当前应用会有独立的文件夹来保存被下载的应用（Android 10 起只接受标准目录，放在 Download 下）
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "麻雀维保/Apk/demoapp.apk");

            // The id is kept globally so other code can match the finished download.
            AppConstants.downloadId = AppConstants.downloadManager.enqueue(request);

            return AppConstants.downloadId;
        }

        @Override
        protected void onPostExecute(Long downloadId) {
            reportEnqueued(downloadId);
        }


        protected void reportEnqueued(Long downloadId) {
            super.onPostExecute(downloadId);
        }
    }



    /**
     * Runs downloadApk on a background thread with the constructor URL, then reports its 0 or -1
     * status on the main thread.
     */
    public static class ApkDownloadTask extends AsyncTask<String, Void, Integer>{

        private String url;

        public ApkDownloadTask(String url) {

            super();
            this.url = url;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(String... params) {
            return download(params);
        }

        protected  Integer download(String... params) {
            return ApkDownloader.downloadApk(url);
        }

        @Override
        protected void onPostExecute(Integer mStatus) {
            reportResult(mStatus);
        }

        protected void reportResult(Integer mStatus) {
            super.onPostExecute(mStatus);

            Message msg = new Message();
            // what 1 marks completion, separating it from the per-chunk progress messages, which
            // use what 0.
            msg.what = 1;
            Bundle data = new Bundle();
            data.putInt("mStatus", mStatus);
            msg.setData(data);
            DialogHelper.messageHandler.sendMessage(msg);

        }

    }

}

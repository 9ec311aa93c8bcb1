/*
 * Downloads an APK over HTTP on a worker thread while a horizontal, non-cancelable progress dialog
 * shows the kilobytes received, then opens the saved file with the system installer. downLoadApk
 * shows the dialog and starts the thread, and download fills the file and moves the dialog's
 * progress. The outcome goes back to the UI thread, which dismisses the dialog and then either
 * starts installApk or shows a failure toast.
 */
package com.lordenia.zy.thirteen.utils.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new version of the app into SD_FOLDER with a progress dialog, then hands the APK to
 * the system installer.
 */
public class AppInnerDownLoder {

    /** Folder of the downloaded APK. */
    public static final String SD_FOLDER = Environment.getExternalStorageDirectory() + "/13/apk/";

    public static void downLoadApk(final Activity activity, final String url, final String appName) {
        final ProgressDialog pd = new ProgressDialog(activity);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setCancelable(false);
        pd.setMessage("正在下载更新");
        pd.show();
        // Network and file work stay off the main thread here; only an IOException leads to the
        // failure toast.
        new Thread() {
            @Override
            public void run() {
                try {
                    final File file = download(url, appName, pd);
                    // Dismissing the dialog and starting the installer touch views and the
                    // activity, so both are posted back to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            installApk(activity, file);
                        }
                    });
                } catch (IOException e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(activity, "下载失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }

    /** Runs on the worker thread; the dialog's progress is in KB. */
    private static File download(String url, String appName, ProgressDialog pd) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            // Any status but 200 fails the download and ends on the toast path.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // The content length is in bytes and the dialog counts KB: a 5,242,880-byte body gives
            // a max of 5120, and an unknown length (-1) gives 0.
            pd.setMax(Math.max(conn.getContentLength() / 1024, 0));
            File dir = new File(SD_FOLDER);
            // mkdirs also creates missing parents; the download fails only when the folder still
            // can't be made.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            // FileOutputStream truncates an existing file, so an earlier download with the same
            // name is overwritten.
            File file = new File(dir, appName);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long total = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    total += len;
                    // Progress is the whole KB received so far; keeping total as a long keeps
                    // large bodies from overflowing before the division.
                    pd.setProgress((int) (total / 1024));
                }
            } finally {
                out.close();
                in.close();
            }
            return file;
        } finally {
            conn.disconnect();
        }
    }

    private static void installApk(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK lets the installer run as a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}

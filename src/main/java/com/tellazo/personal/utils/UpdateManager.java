/*
 * Downloads an APK on a worker thread into app-specific storage and reports percent progress to a
 * non-cancelable dialog through runOnUiThread. It then either shows a failure toast or starts the
 * installer with a FileProvider URI. downLoad() is the only entry point: it creates the dialog
 * that download() updates and that the completion runnable dismisses.
 */
package com.tellazo.personal.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK from the given URL with a progress dialog, then hands it to the
 * package installer through provider.ApkProvider (authority: the package name + ".apkProvider").
 */
public class UpdateManager {

    private static final String APK_NAME = "tellazo-update.apk";
    private final Activity activity;
    private final String downloadUrl;
    /**
     * Created in downLoad() and touched only on the UI thread, through the posted runnables.
     */
    private ProgressDialog progressDialog;

    public UpdateManager(Activity activity, String downloadUrl) {
        this.activity = activity;
        this.downloadUrl = downloadUrl;
    }

    public void downLoad() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载新版本");
        // The user can't dismiss the dialog, so the screen stays blocked until the download ends
        // either way.
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        progressDialog.show();
        // Network I/O must not run on the main thread, so download() runs here and its result is
        // posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File apk = download();
                // Dismissing the dialog, showing a toast and starting an activity all have to
                // happen on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (apk == null) {
                            GeneralUtils.showToast(activity, "下载失败，请稍后重试");
                        } else {
                            install(apk);
                        }
                    }
                });
            }
        }).start();
    }

    /** The downloaded file, or null when the download failed. */
    private File download() {
        // getExternalFilesDir returns null when external storage isn't available; the internal
        // files dir is used instead.
        File dir = activity.getExternalFilesDir("apk");
        if (dir == null) {
            dir = new File(activity.getFilesDir(), "apk");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // A fixed name, so each download overwrites the previous one.
        File apk = new File(dir, APK_NAME);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            // Both timeouts are in milliseconds: 15 s to connect and 30 s between reads.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Anything but 200, including a redirect that isn't followed, counts as failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // -1 when the server sends no length; the total > 0 check below then skips all
            // progress updates.
            final int total = conn.getContentLength();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // done is a long, so done*100 can't overflow for large files. For example,
                        // 5,242,880 of 10,485,760 bytes gives 50.
                        final int percent = (int) (done * 100 / total);
                        // Posts one runnable per chunk read, up to 8 KB each.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.setProgress(percent);
                            }
                        });
                    }
                }
            }
            return apk;
        } catch (Exception e) {
            LogUtils.e(e);
            // Removes the partial file so a failed download never leaves a truncated APK behind.
            apk.delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void install(File apk) {
        // The authority must match the provider declared in the app's manifest, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".apkProvider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK starts it in its own
        // task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}

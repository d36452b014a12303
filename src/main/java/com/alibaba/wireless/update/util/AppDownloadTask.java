/*
 * Downloads an update package and opens the system installer on it. execute shows a toast, runs
 * download on AliThreadPool, then posts the result through Handler_, where a file leads to install
 * and null to a failure toast. download writes to a ".part" file and renames it only after a
 * complete copy, so the name fileOf gives exists only for a finished package.
 */
package com.alibaba.wireless.update.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.update.model.UpdateModel;
import com.alibaba.wireless.util.Handler_;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Download of an update package: fetches the model's URL over HTTP into the app's files (download/), then hands the
 * package to the system's package installer.
 */
public class AppDownloadTask {
    private static final String TAG = "AppDownloadTask";
    /**
     * getUriForFile needs a FileProvider declared under this exact authority whose paths cover
     * files/download; otherwise it throws.
     */
    private static final String AUTHORITY = "com.alibaba.wireless.microsupply.fileProvider";
    private final Context context;
    private final UpdateModel model;

    public AppDownloadTask(Context context, UpdateModel model) {
        this.context = context;
        this.model = model;
    }

    public void execute() {
        Toast.makeText(context, "下载新版本 " + model.getVersion(), Toast.LENGTH_SHORT).show();
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // The name comes from the version, e.g. "3.2.1" gives update_3.2.1.apk, so
                // fetching the same version again reuses that name.
                final File apk = download(context, model.getDownloadUrl(), "update_" + model.getVersion() + ".apk");
                // The install call and the toasts run from the posted Runnable, not on the pool
                // thread that did the fetch.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (apk != null) {
                            install(context, apk);
                        } else {
                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /** the package file of that name in the app's files (it exists once fully downloaded) */
    public static File fileOf(Context context, String name) {
        return new File(new File(context.getFilesDir(), "download"), name);
    }

    /** fetches url into fileOf(name); null when the fetch fails */
    public static File download(Context context, String url, String name) {
        File file = fileOf(context, name);
        // Data goes to name.part first, so an interrupted fetch never leaves a partial file under
        // the final name.
        File part = new File(file.getPath() + ".part");
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status other than 200, for example 404 or a redirect that was not followed,
                // returns null before the part file is opened.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e(TAG, "download " + url + ": HTTP " + connection.getResponseCode());
                    return null;
                }
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(part);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                // Runs on every exit from the block, the early null return included.
                connection.disconnect();
            }
            // A failed rename also gives null.
            return part.renameTo(file) ? file : null;
        } catch (Exception e) {
            Log.e(TAG, "download " + url + " failed", e);
            part.delete();
            return null;
        }
    }

    /** opens the system's package installer on apk */
    public static void install(Context context, File apk) {
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, AUTHORITY, apk) : Uri.fromFile(apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows a non-Activity context to start the installer, and GRANT_READ lets the
        // installer read the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}

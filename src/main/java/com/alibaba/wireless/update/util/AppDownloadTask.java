package com.alibaba.wireless.update.util;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.update.model.UpdateModel;

/**
 * Download of an update package. Here it stands in for the download: it reports the package it
 * would fetch (log and toast) and fetches and installs nothing.
 */
public class AppDownloadTask {
    private static final String TAG = "AppDownloadTask";
    private final Context context;
    private final UpdateModel model;

    public AppDownloadTask(Context context, UpdateModel model) {
        this.context = context;
        this.model = model;
    }

    public void execute() {
        Log.d(TAG, "download " + model.getVersion() + " from " + model.getDownloadUrl() + " (" + model.getDownloadSize() + " bytes): not fetched, nothing installed");
        Toast.makeText(context, "下载新版本 " + model.getVersion(), Toast.LENGTH_SHORT).show();
    }
}

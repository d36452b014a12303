package com.alibaba.wireless.flowgateway.download;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.flowgateway.FlowGateWay;
import com.alibaba.wireless.flowgateway.outflow.OutFlowManager;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.update.util.AppDownloadTask;

import java.io.File;

/**
 * Fetching ahead the package of the partner app (OutFlowManager.CYB_PKG) from the "downloadUrl" of the prefetch
 * config (flow_gateway / flowgate_prefetch_cyb) into the app's files; a fetched package is then installed instead of
 * going to the market.
 */
public class FlowDownloadHelper {
    private static final String TAG = "FlowDownloadHelper";
    private static final String APK_NAME = OutFlowManager.CYB_PKG + ".apk";
    private static final FlowDownloadHelper instance = new FlowDownloadHelper();

    public static FlowDownloadHelper getInstance() {
        return instance;
    }

    private FlowDownloadHelper() {
    }

    public void prefetchApk() {
        if (FlowGateWay.logger != null) {
            FlowGateWay.logger.onCybPrefetch();
        }
        JSONObject config = (JSONObject) SpacexServiceSupport.instance().getData("flow_gateway", "flowgate_prefetch_cyb", null);
        final String url = config == null ? null : config.getString("downloadUrl");
        if (TextUtils.isEmpty(url) || AppDownloadTask.fileOf(FlowGateWay.application, APK_NAME).exists()) {
            return;
        }
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "prefetch of " + OutFlowManager.CYB_PKG + ": " + AppDownloadTask.download(FlowGateWay.application, url, APK_NAME));
            }
        });
    }

    /**
     * Opens the installer on the fetched package; false when none was fetched.
     */
    public boolean tryInstallApk() {
        File apk = AppDownloadTask.fileOf(FlowGateWay.application, APK_NAME);
        if (!apk.exists()) {
            return false;
        }
        AppDownloadTask.install(FlowGateWay.application, apk);
        return true;
    }
}

package com.alibaba.wireless.flowgateway.download;

import android.util.Log;

import com.alibaba.wireless.flowgateway.FlowGateWay;
import com.alibaba.wireless.flowgateway.outflow.OutFlowManager;

/**
 * Fetching ahead the package of the partner app (OutFlowManager.CYB_PKG). Here a stand-in: the
 * prefetch is reported and nothing is downloaded, so there is never a package to install and the
 * caller goes to the market.
 */
public class FlowDownloadHelper {
    private static final String TAG = "FlowDownloadHelper";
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
        Log.d(TAG, "prefetch of " + OutFlowManager.CYB_PKG + " reported, nothing downloaded");
    }

    /**
     * False: no package was downloaded.
     */
    public boolean tryInstallApk() {
        return false;
    }
}

/*
 * Acts as the download library's monitor adapter, which Downloader.getInstance installs when no
 * other monitor is set. Every callback is logged. Success and failure events are counted in
 * Analytics under "Download"/"download", while plain counts are only logged. stat turns each
 * library DownloadStat into dimension and measure sets and commits them as "DownloadStat".
 */
package com.tmall.android.dai.internal.downloader;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.downloader.Configuration;
import com.taobao.downloader.adpater.Monitor;
import com.taobao.downloader.util.MonitorUtil;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.LogUtil;

public class DownloaderMonitor implements Monitor {
    @Override
    public void monitorCount(String module, String point, String arg, int value) {
        // Counts are only written to the log and never forwarded to Analytics.
        LogUtil.logI("DownloaderMonitor", "monitorCount, module=" + module + ", point=" + point + ","
                + "args=" + arg + "," + "value=" + value);
    }

    @Override
    public void monitorSuccess(String module, String point, String arg) {
        LogUtil.logI("DownloaderMonitor", "monitorSuccess, module=" + module + ", point=" + point + ", args="
                + arg);
        Analytics.commitSuccess("Download", "download");
    }

    @Override
    public void monitorFail(String module, String point, String arg, String error_code, String error_msg) {
        LogUtil.logI("DownloaderMonitor", "monitorFail, module=" + module + ", point=" + point + ", args=" + arg
                + ", errorCode=" + error_code + ", errorMsg=" + error_msg);
        Analytics.commitFail("Download", "download", error_code, error_msg, true);

    }

    @Override
    public void stat(MonitorUtil.DownloadStat statistic, String biz) {
        LogUtil.logI("DownloaderMonitor", "stat, stat=" + statistic);
        // The stat is registered before every commit, not once.
        Analytics.registerDownloadStat();
        Analytics.commitStat("DownloadStat",

                DimensionValueSet.create().setValue("host", statistic.url.getHost())
                        .setValue("https", "https".equals(statistic.url.getProtocol()) ? "true" : "false")
                        .setValue("size", getSizeRange(statistic.size))
                        .setValue("net", String.valueOf(Configuration.networkType))
                        .setValue("url", statistic.url.toString())
                        .setValue("range", statistic.range ? "true" : "false")
                        .setValue("retry", statistic.retry ? "true" : "false")
                        .setValue("success", statistic.success ? "true" : "false")
                        .setValue("error_code", statistic.error_code).setValue("error_msg", statistic.error_msg)
                        .setValue("biz", statistic.biz),

                MeasureValueSet.create().setValue("connectTime", statistic.connectTime)
                        .setValue("downloadTime", statistic.downloadTime)
                        .setValue("speed", statistic.downloadSpeed)
                        .setValue("traffic", statistic.traffic / (1024 * 1024.0)));

    }

    /**
     * Buckets a byte count into a label, with each upper bound exclusive: 1023 gives "<1k", 1024
     * gives "1k<n<10k", and 1048576 gives "1M". Sizes of 1M and above use integer division, so
     * 5500000 gives "5M".
     */
    private String getSizeRange(long size) {
        if (0 == size) {
            return "0";
        } else if (size < 1024) {
            return "<1k";
        } else if (size < 10 * 1024) {
            return "1k<n<10k";
        } else if (size < 100 * 1024) {
            return "10k<n<100k";
        } else if (size < 500 * 1024) {
            return "100k<n<500k";
        } else if (size < 1024 * 1024) {
            return "500k<n<1M";
        } else {
            return size / (1024 * 1024) + "M";
        }
    }
}

package com.alibaba.wireless.voiceofusers.mgr;

import android.app.Application;

import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Access of the feedback module to the app for building reports.
 */
public class SDKMgr {
    private final Application application;

    public static SDKMgr setup(Application app) {
        return new SDKMgr(app);
    }

    private SDKMgr(Application app) {
        this.application = app;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Result of putting a report file up for a feedback: the local file and, once stored, its key.
     */
    public static class UploadResult {
        public String filePath;
        public String fileOssKey;
    }

    /**
     * Writes the monitors' report (key: value lines) into a file of the cache folder. No file store is configured in
     * this build, so the report stays local and fileOssKey stays empty; the feedback then goes without attachment.
     */
    public UploadResult syncUpload2file() throws Exception {
        StringBuilder sb = new StringBuilder();
        FeedbackMgr mgr = FeedbackMgr.getInstance();
        if (mgr != null && mgr.getMonitor() != null) {
            for (IMonitor monitor : mgr.getMonitor().getAllMonitors()) {
                monitor.prepare();
                List<IMonitor.LogElement> desc = monitor.outputDesc();
                if (desc != null) {
                    for (IMonitor.LogElement e : desc) {
                        sb.append(e.key).append(": ").append(e.value).append('\n');
                    }
                }
            }
        }
        File file = new File(application.getCacheDir(), "feedback_report_" + System.currentTimeMillis() + ".txt");
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(sb.toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
        UploadResult result = new UploadResult();
        result.filePath = file.getAbsolutePath();
        return result;
    }
}

/*
 * Handles completion of a model download asynchronously. The finish callback hands the work to a
 * background task, which unzips ".zip" archives in place, deletes the archive, and then looks up
 * the model at its Python model path. If reload is enabled, the model is also queued for reload.
 * The model's file path is set only when the md5 matches, checked either across a directory or on
 * a single file. Failures are reported to Analytics as "model" with code 207 for errors and 126
 * for a wrong md5.
 */
package com.tmall.android.dai.internal.downloader;

import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.compute.ModelReloadManager;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.FileSystem;
import com.tmall.android.dai.internal.util.FileUtil;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.util.Md5;
import com.tmall.android.dai.internal.util.StringUtil;
import com.tmall.android.dai.internal.util.TaskExecutor;
import com.tmall.android.dai.internal.util.Util;
import com.tmall.android.dai.model.DAIModel;

import java.io.File;

public class ModelDownloadListener extends DownloadMonitorListener {
    private String TAG;

    private DAIModel model;

    protected ModelDownloadListener(DAIModel model) {
        // No arguments are passed to the base listener; only the model is kept.
        super(null, null, null);
        this.model = model;
    }

    @Override
    public void onDownloadFinish(final String url, final String filePath) {
        // Base handling runs first, and the extraction and hashing happen off the callback thread.
        super.onDownloadFinish(url, filePath);
        TaskExecutor.executeBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    File fModelFile;
                    // 文件是否需要解压缩
                    boolean isUnzip = filePath.endsWith(".zip");
                    if (isUnzip) {
                        File destFile = new File(filePath);
                        FileUtil.unzipFile(destFile, destFile.getParentFile());
                        FileUtil.deleteFile(destFile);
                        // After extraction, the model location comes from its name, not from the
                        // archive's name.
                        fModelFile = FileSystem.getPythonModelFilePath(model.getName());
                        // Reload is queued only when the configured reload setting is greater than
                        // zero.
                        if (SdkContext.getInstance().getModelReloadEnabled() > 0) {
                            LogUtil.logD(TAG, "reload module:" + model.getName());
                            ModelReloadManager.getInstance().addReloadModelName(model.getName());
                        }
                    } else {
                        fModelFile = new File(filePath);
                    }

                    // This branch can only be reached through a null from getPythonModelFilePath.
                    if (fModelFile == null) {
                        File file = new File(filePath);
                        LogUtil.logW(TAG, "get file failure. filePath=" + filePath + ", fileLength=" + file.length());
                        Analytics.commitFail("Download", "model", String.valueOf(207),
                            "space=" + getInternalAvailableSpace() + ",file=" + filePath + ",fileLen=" + file.length(), true);
                    } else {
                        // check md5
                        if (Util.isMd5SameForDir(model.getFileMd5(), fModelFile) || Util.isMd5Same(model.getFileMd5(), fModelFile)) {
                            model.setFilePath(fModelFile.getAbsolutePath());
                            Analytics.commitSuccess("Download", "model");
                        } else {
                            Analytics.commitFail("Download", "model", String.valueOf(126),
                                "expect=" + model.getFileMd5() + ",actual=" + Md5.md5Hex(fModelFile), true);

                        }
                    }
                } catch (Exception e) {
                    LogUtil.logE(TAG, e.getMessage(), e);
                    try {
                        // The model directory path is cut out of the exception message before it
                        // is reported.
                        String path = SdkContext.getInstance().getConfiguration().getModelFilePath().getAbsolutePath();
                        Analytics.commitFail("Download", "model", String.valueOf(207),
                            StringUtil.replace(e.getMessage(), path, "") + ",space=" + getInternalAvailableSpace(), true);
                    } catch (Exception e1) {
                        // ignore
                    }
                }
            }
        });
    }

    @Override
    public void onDownloadError(final String url, final int errorCode, final String msg) {
        super.onDownloadError(url, errorCode, msg);
        LogUtil.logWAndReport(TAG, "模型下载失败, errorCode=" + errorCode + ", msg=" + msg + ", url=" + url);
        Analytics.commitFail("Download", "model", String.valueOf(207),
            "download error, errorCode=" + errorCode + ", msg="
                + msg + ", availableSpace=" + getInternalAvailableSpace(),
            true);
    }
}

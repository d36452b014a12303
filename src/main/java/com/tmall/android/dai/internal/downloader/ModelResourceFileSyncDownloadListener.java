/*
 * Waits on a resource archive download for Downloader and records whether it produced valid files.
 * When unzip is set, finishing extracts the archive through FileUtil.unzipCopyToResDir and checks
 * each name in the entry-md5 map against the extracted files. A wrong file is deleted and checking
 * stops at the first failure. Downloader reads getResult after waitToFinish. setNeedSendDownload
 * additionally makes both finish and error post a resource status through
 * Util.sendResourceDownloadStatus.
 */
package com.tmall.android.dai.internal.downloader;

import com.tmall.android.dai.internal.resource.ModelResourceManager;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.FileUtil;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.util.Md5;
import com.tmall.android.dai.internal.util.Util;
import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIModelResource;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ModelResourceFileSyncDownloadListener extends SyncDownloadListener {
    private final DAIModel model;
    private final DAIModelResource resource;

    /**
     * Starts as true and is set to false only by the failure paths in the callbacks.
     */
    private boolean result = true;
    private boolean unzip = false;
    /**
     * Off unless setNeedSendDownload enables it.
     */
    private boolean needSendDownloadMsg = false;

    public ModelResourceFileSyncDownloadListener(DAIModel model, DAIModelResource resource, boolean unzip) {
        super("resource", model.getName(), model.getExtendArg1());
        this.model = model;
        this.resource = resource;
        this.unzip = unzip;
    }

    @Override
    public void onDownloadFinish(String url, String filePath) {
        File zipFile;
        List<File> unzipFiles;

        if (unzip) {
            try {
                zipFile = new File(filePath);

                unzipFiles = FileUtil.unzipCopyToResDir(model, zipFile, resource);
                // A null or empty extraction is reported with code 129 and fails the download.
                if (unzipFiles == null || unzipFiles.isEmpty()) {
                    Analytics.commitFail("Download", "modelResource",
                        String.valueOf(129), "space=" + getInternalAvailableSpace()
                            + ",zipLen=" + zipFile.length() + ",zipMD5" + Md5.md5Hex(zipFile));
                    result = false;
                } else {
                    // 校验文件md5
                    if (resource.getEntryMd5s() != null) {
                        // When the entry map is null, any non-empty extraction counts as success.
                        for (Map.Entry<String, String> entry : resource.getEntryMd5s().entrySet()) {
                            String fileName = entry.getKey();
                            String md5 = entry.getValue();
                            File file = getFile(unzipFiles, fileName);
                            if (file == null || !file.exists()) {
                                // file not exists
                                LogUtil.logE("ModelResourceFileSyncDownloadListener", "File " + fileName + " does not exist");
                                Analytics.commitFail("Download", "modelResource",
                                    String.valueOf(129),
                                    "文件'" + fileName + "'不存在,space=" + getInternalAvailableSpace()
                                        + ",zipMD5" + Md5.md5Hex(zipFile));
                                result = false;
                                break;
                            } else {
                                if (!Util.isMd5Same(md5, file)) {
                                    LogUtil.logE("ModelResourceFileSyncDownloadListener", "File " + fileName + " md5 is incorrect");
                                    Analytics.commitFail("Download", "modelResource",
                                        String.valueOf(133), "文件'" + fileName + "'不合法,space=" + getInternalAvailableSpace()
                                            + ",md5=" + md5 + ",fileMd5=" + Md5.md5Hex(file));
                                    // A file with the wrong md5 is removed so it is not kept as a
                                    // resource, and code 133 is reported.
                                    FileUtil.deleteFile(file);
                                    result = false;
                                    break;
                                }
                                //成功更新文件access
                                ModelResourceManager.setFileAccess(file.getAbsolutePath(), System.currentTimeMillis());
                                // This runs once per verified entry, so the same resource is
                                // recorded repeatedly.
                                ModelResourceManager.updateModelVersionToCache(resource);
                            }
                        }
                    }
                }
                // The archive is deleted whether or not the checks passed. It is skipped only when
                // an exception is thrown first.
                FileUtil.deleteFile(zipFile);
                if (result) {
                    Analytics.commitSuccess("Download", "modelResource");
                }
            } catch (Exception e) {
                result = false;
                LogUtil.logE("ModelResourceFileSyncDownloadListener", e.getMessage(), e);
                Analytics.commitFail("Download", "modelResource",
                    String.valueOf(207), "space=" + getInternalAvailableSpace()
                        + "," + e.getMessage());
            }
        } else {
            // Without extraction, any finished download counts as success.
            result = true;
        }
        if (needSendDownloadMsg) {
            Util.sendResourceDownloadStatus(model.getName(), resource, 1, result);
        }
        // The base handling runs last, only after result and the status message are final.
        super.onDownloadFinish(url, filePath);
    }

    /**
     * Name matching ignores case and returns the first match, or null when there is none.
     */
    private File getFile(List<File> files, String fileName) {
        for (File file : files) {
            if (file.getName().equalsIgnoreCase(fileName)) {
                return file;
            }
        }
        return null;
    }

    @Override
    public void onDownloadError(String url, int errorCode, String msg) {
        // An error fails the result, posts the status if enabled, and is reported with code 207.
        super.onDownloadError(url, errorCode, msg);
        result = false;
        if (needSendDownloadMsg) {
            Util.sendResourceDownloadStatus(model.getName(), resource, 1, result);
        }
        LogUtil.logWAndReport("ModelResourceFileSyncDownloadListener",
            "模型资源文件下载失败, errorCode=" + errorCode + ", msg=" + msg + ", url=" + url);
        Analytics.commitFail("Download", "modelResource",
            String.valueOf(207), "download error," + "code=" + errorCode
                + ",msg=" + msg + ",space=" + getInternalAvailableSpace(), true);
    }

    public boolean getResult() {
        return result;
    }

    /**
     * Among the callers shown, only the optional-resource download in Downloader turns this on.
     */
    public void setNeedSendDownload(boolean needSendDownloadMsg) {
        this.needSendDownloadMsg = needSendDownloadMsg;
    }
}

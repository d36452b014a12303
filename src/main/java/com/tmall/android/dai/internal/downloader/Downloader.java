/*
 * Wraps a shared download library so that models, optional and required model resources, and
 * Python base libraries can be fetched into local storage. getInstance sets up the library and its
 * monitor the first time it is called. Every download method goes through downloadFile, which
 * builds a single-item request with getDownloadRequest and returns a request id, or -1 when
 * nothing was queued. The sync methods then block on their listener's waitToFinish and read
 * getResult. Before downloading, the resource methods check for already-verified local files and
 * lock on the interned URL string, so concurrent callers of the same archive run one at a time.
 * Downloads are also gated by the OrangeSwitchManager download switch and by NetworkUtil.isLimit.
 */
package com.tmall.android.dai.internal.downloader;

import android.text.TextUtils;

import com.taobao.downloader.Configuration;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.config.Config;
import com.tmall.android.dai.internal.config.OrangeSwitchManager;
import com.tmall.android.dai.internal.resource.ModelResourceManager;
import com.tmall.android.dai.internal.util.FileSystem;
import com.tmall.android.dai.internal.util.FileUtil;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.util.NetworkUtil;
import com.tmall.android.dai.internal.util.Util;
import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIModelResource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Downloader {
    /**
     * Single shared instance, created lazily inside the class-locked getInstance.
     */
    private static Downloader instance;

    /**
     * Synchronized so the library init and the static Configuration setup run exactly once. The
     * context, the debug logging flag and the monitor are set before any request is made. An
     * existing monitor is left in place rather than replaced.
     */
    public static synchronized Downloader getInstance() {
        if (instance == null) {
            instance = new Downloader();

            com.taobao.downloader.Downloader.init(SdkContext.getInstance().getContext());
            Configuration.sContext = SdkContext.getInstance().getContext();
            if (Configuration.monitor == null) {
                Configuration.monitor = new DownloaderMonitor();
            }
            Configuration.logDebugEnabled = SdkContext.getInstance().isDebugMode();
        }
        return instance;
    }

    private Downloader() {

    }

    /**
     * Returns -1 without queuing anything when the url or the save directory is empty; otherwise
     * it returns the library's request id. Callers treat -1 as "not started" and skip waiting on
     * their listener.
     */
    public int downloadFile(String url, String md5, String fileSavePath, String fileName, DownloadListener listener) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileSavePath)) {
            return -1;
        }
        DownloadRequest request = getDownloadRequest(url, md5, fileSavePath, fileName);
        return com.taobao.downloader.Downloader.getInstance().download(request, listener);
    }

    /**
     * Returns true at once only when checkFileExist is set and the model file already exists.
     * Otherwise it requires url, md5 and name, the download switch, and no network limit, then
     * blocks until the listener reports. The result is whatever the listener decided.
     */
    public boolean syncDownloadModelFile(DAIModel dAIModel, boolean checkFileExist, ModelResourceManager modelResourceManager) {
        File modelFile = FileSystem.getModelFile(dAIModel);
        if (checkFileExist && modelFile != null && modelFile.exists()) {
            LogUtil.logDAndReport("Downloader", "模型文件已存在, 模型名称=" + dAIModel.getName() + ", MD5=" + dAIModel.getFileMd5() + ", 本地路径=" + modelFile);
            return true;
        }

        if (TextUtils.isEmpty(dAIModel.getFileUrl()) || TextUtils.isEmpty(dAIModel.getFileMd5()) || TextUtils.isEmpty(dAIModel.getName())) {
            return false;
        }

        if (!OrangeSwitchManager.getInstance().isDownloadEnable()) {
            LogUtil.logEAndReport("Downloader", "download is closed, will not download model file: " + dAIModel.getName());
            return false;
        }

        // Any leftover Python model file is removed first, and a failure to delete it is swallowed
        // so that the download still proceeds.
        try {
            File pythonFile = FileSystem.getPythonModelFilePath(dAIModel.getName());
            if (pythonFile != null && pythonFile.exists()) {
                FileUtil.deleteFile(pythonFile);
            }
        } catch (Exception e) {
                // ignore
        }

        if (NetworkUtil.isLimit()) {
            LogUtil.logModelAndReport(dAIModel.getName(), "网络限制,模型下载受限");
            return false;
        }

        LogUtil.logModelAndReport(dAIModel.getName(), "开始下载模型文件, MD5=" + dAIModel.getFileMd5());

        // The target directory is the parent of the Python model file path. Both md5 and file name
        // go into the request as null.
        File modelFilePath = FileSystem.getPythonModelFilePath(dAIModel.getName());
        String saveDir = modelFilePath.getParent();
        String modelName = null;
        ModelSyncDownloadListener listener = new ModelSyncDownloadListener(dAIModel);
        int requestId = downloadFile(dAIModel.getFileUrl(), null, saveDir, modelName, listener);
        // This is notified right after queuing, before the wait, and even when requestId is -1.
        if (modelResourceManager != null) {
            modelResourceManager.handleModelUpdated();
        }
        if (requestId != -1) {
            listener.waitToFinish();
            return listener.getResult();
        }
        return false;
    }

    /**
     * Finds the first optional resource whose entry-md5 map contains fileName and resolves the
     * local file from that name and its expected md5. The result always has the keys "success"
     * ("1" or "0") and "path", which is the absolute path or an empty string. Example: if the file
     * is missing, async is true and the request is queued, the result is success "1" with path "".
     */
    public Map downloadModelOptionalResourceFile(DAIModel dAIModel, String fileName, boolean async) {
        Map<String, String> ret = new HashMap<String, String>();
        if (dAIModel == null) {
            ret.put("success", "0");
            ret.put("path", "");
            return ret;
        }
        List<DAIModelResource> list = dAIModel.getOptionalResource();
        if (list == null || list.size() == 0) {
            ret.put("success", "0");
            ret.put("path", "");
            return ret;
        }
        DAIModelResource daiModelResource = null;

        for (DAIModelResource item : list) {
            Map<String, String> md5Map = item.getEntryMd5s();
            if (md5Map != null && md5Map.containsKey(fileName)) {
                daiModelResource = item;
                break;
            }
        }

        if (daiModelResource == null) {
            ret.put("success", "0");
            ret.put("path", "");
            return ret;
        }

        File fResourceFile = FileSystem.getModelResourceFile(fileName,
            daiModelResource.getEntryMd5s().get(fileName));

        if (fResourceFile.exists()) {
            ret.put("success", "1");
            ret.put("path", fResourceFile.getAbsolutePath());
            return ret;
        }

        boolean isUnzip = false;

        // Equal URL strings intern to the same object, so every caller fetching this archive
        // shares one monitor. The existence check is repeated inside the lock because another
        // thread may have finished the same archive while this one waited.
        synchronized (daiModelResource.getFileUrl().intern()) {
            fResourceFile = FileSystem.getModelResourceFile(fileName,
                daiModelResource.getEntryMd5s().get(fileName));
            if (fResourceFile.exists()) {
                ret.put("success", "1");
                ret.put("path", fResourceFile.getAbsolutePath());
                return ret;
            }

            // Unlike the up-front check, the switch and the network limit are only tested once the
            // file is known to be missing.
            if (!OrangeSwitchManager.getInstance().isDownloadEnable() || NetworkUtil.isLimit()) {
                LogUtil.logEAndReport("Downloader", "download is closed, will not download resource files: " + dAIModel.getName());
                ret.put("success", "0");
                ret.put("path", "");
                return ret;
            }

            LogUtil.logD("Downloader", " get.. synchronized thread:" + Thread.currentThread().getName() + " start to downlownload");
            // Extraction is on, and the status message is enabled, so finishing or failing also
            // posts a resource download status.
            ModelResourceFileSyncDownloadListener resourceListener = new ModelResourceFileSyncDownloadListener(dAIModel, daiModelResource, true);
            resourceListener.setNeedSendDownload(true);
            // The archive is stored under the new resource root, named by its own md5, and that
            // md5 is passed to the library as well.
            int requestId = downloadFile(daiModelResource.getFileUrl(), daiModelResource.getFileMd5(),
                FileSystem.getNewResourceFileRoot().getAbsolutePath(), daiModelResource.getFileMd5(), resourceListener);
            if (requestId == -1) {
                ret.put("success", "0");
                ret.put("path", "");
                return ret;
            }
            // With async the lock is released as soon as this returns while the download keeps
            // running; success "1" with an empty path means "started", not "ready".
            if (async) {
                ret.put("success", "1");
                ret.put("path", "");
                return ret;
            } else {
                // The wait happens while the URL lock is held, so other callers for this archive
                // block until extraction is done. Success is judged by the target file existing,
                // not by the listener's result.
                resourceListener.waitToFinish();
                isUnzip = resourceListener.getResult();

                LogUtil.logD("Downloader", " get.. synchronized thread:" + Thread.currentThread().getName() + " start to download..."
                    + daiModelResource.getFileUrl() + " ret:" + isUnzip);
                fResourceFile = FileSystem.getModelResourceFile(fileName,
                    daiModelResource.getEntryMd5s().get(fileName));
                if (fResourceFile.exists()) {
                    ret.put("success", "1");
                    ret.put("path", fResourceFile.getAbsolutePath());
                    return ret;
                } else {
                    ret.put("success", "0");
                    ret.put("path", "");
                    return ret;
                }
            }
        }
    }

    /**
     * Returns true only when every entry of every resource is present with a matching md5,
     * downloading the archives that are incomplete along the way. A set model-resource-check flag
     * skips all of this and returns true. When not on Wi-Fi it returns false before any check.
     */
    public boolean syncDownloadModelResourceFile(DAIModel dAIModel, boolean isWifi, boolean unzip) {
        if (dAIModel.getResource() == null) {
            LogUtil.logE("Downloader", "Parameter error, resource=null " + dAIModel.getName());
            return false;
        }
        if (dAIModel.isModelResCheck()) {
            return true;
        }

        List<DAIModelResource> list = dAIModel.getResource();

        if (list != null) {
            if (!isWifi) {
                return false;
            }
            boolean isUnzip = false;
            int successCount = 0;
            File fResourceFile = null;
            for (DAIModelResource daiModelResource : list) {
                String url = daiModelResource.getFileUrl();

                if (TextUtils.isEmpty(url) || TextUtils.isEmpty(daiModelResource.getFileMd5())) {
                    LogUtil.logE("Downloader", "Parameter error, fileUrl=" + daiModelResource.getFileUrl() + ", fileMd5=" + daiModelResource.getFileMd5());
                    return false;
                }

                LogUtil.logD("Downloader", " befor synchronized thread:" + Thread.currentThread().getName());
                synchronized (url.intern()) {
                    LogUtil.logD("Downloader", " get.. synchronized thread:" + Thread.currentThread().getName());

                    Map<String, String> map = daiModelResource.getEntryMd5s();
                    // A resource whose entry map is null is neither counted nor downloaded, so
                    // successCount can no longer reach list.size() and the call returns false.
                    if (map != null) {
                        // count goes up once per verified entry. A wrong md5 lowers it and stops
                        // the scan, and a missing file just stops it, so count equals map.size()
                        // only when all entries verify. Example: three entries where the third has
                        // a wrong md5 gives 2-1=1, not 3, so the archive is downloaded. An empty
                        // map gives 0 == 0 and counts as success with no download.
                        int count = 0;
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            String fileName = entry.getKey();
                            String fileMd5 = entry.getValue();
                            fResourceFile = FileSystem.getModelResourceFile(fileName, fileMd5);
                            if (fResourceFile != null && fResourceFile.exists()) {
                                if (Util.isMd5Same(fileMd5, fResourceFile)) {
                                    // Verified files have their access time refreshed so the
                                    // resource manager sees them as recently used.
                                    ModelResourceManager.setFileAccess(
                                        fResourceFile.getAbsolutePath(), System.currentTimeMillis());
                                    count++;
                                } else {
                                    count--;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        if (count == map.size()) {
                            ModelResourceManager.updateModelVersionToCache(daiModelResource);
                            successCount++;
                            LogUtil.logD("Downloader", " after synchronized thread:" + Thread.currentThread().getName());
                            // continue moves on to the next resource and releases this URL's lock.
                            continue;
                        }

                        // This break, like the network-limit break below it, leaves the resource
                        // loop entirely. The remaining resources are not checked and successCount
                        // stays short, so the call returns false.
                        if (!OrangeSwitchManager.getInstance().isDownloadEnable()) {
                            LogUtil.logEAndReport("Downloader", "download is closed, will not download resource files: " + dAIModel.getName());
                            break;
                        }

                        if (NetworkUtil.isLimit()) {
                            break;
                        }

                        LogUtil.logD("Downloader", " get.. synchronized thread:" + Thread.currentThread().getName() + " start to downlownload");
                        ModelResourceFileSyncDownloadListener resourceListener = new ModelResourceFileSyncDownloadListener(dAIModel, daiModelResource, true);
                        int requestId = downloadFile(daiModelResource.getFileUrl(), daiModelResource.getFileMd5(),
                            FileSystem.getNewResourceFileRoot().getAbsolutePath(), daiModelResource.getFileMd5(), resourceListener);
                        if (requestId != -1) {
                            resourceListener.waitToFinish();
                        }
                        isUnzip = resourceListener.getResult();

                        LogUtil.logD("Downloader", " get.. synchronized thread:" + Thread.currentThread().getName() + " start to download..."
                            + daiModelResource.getFileUrl() + " ret:" + isUnzip);
                        if (isUnzip) {
                            ModelResourceManager.updateModelVersionToCache(daiModelResource);
                            successCount++;
                        }
                    }
                    LogUtil.logD("Downloader", " after synchronized thread:" + Thread.currentThread().getName());
                }
            }
            // Caching the check on the model lets later calls return true without touching the
            // file system.
            if (successCount == list.size()) {
                dAIModel.setModelResCheck(true);
                return true;
            }
        }

        return false;
    }

    /**
     * Every download from this class shares the same fixed Param values, biz id "DAI" and no
     * notification UI. The request carries exactly one Item with the given url, md5 and name.
     */
    private DownloadRequest getDownloadRequest(String url, String md5, String fileSavePath, String fileName) {
        DownloadRequest request = new DownloadRequest();
        request.downloadList = new ArrayList<Item>();

        Item item = new Item();
        item.url = url;
        item.md5 = md5;
        item.name = fileName;
        request.downloadList.add(item);

        Param param = new Param();
        param.fileStorePath = fileSavePath;
        param.downloadStrategy = 0;
        param.network = 7;
        param.bizId = "DAI";
        request.downloadParam = param;
        request.downloadParam.notificationUI = false;
        return request;
    }

    /**
     * Validates url, md5 and file name and checks the download switch, then blocks until the
     * listener finishes and returns its result. No network-limit check is made on this path.
     */
    public boolean syncDownloadPythonBaseLibFile(Config.PythonLib pythonLib, String saveDir, String fileName) {
        if (TextUtils.isEmpty(pythonLib.fileUrl) || TextUtils.isEmpty(pythonLib.fileMd5)
            || TextUtils.isEmpty(fileName)) {
            LogUtil.logE("Downloader", "Parameter error, fileUrl=" + pythonLib.fileUrl
                + ", fileMd5=" + pythonLib.fileMd5 + ", fileName=" + fileName);
            return false;
        }

        if (!OrangeSwitchManager.getInstance().isDownloadEnable()) {
            LogUtil.logEAndReport("Downloader", "download is closed, will not download python base lib.");
            return false;
        }

        LogUtil.logDAndReport("Downloader", "开始下载Python库。 fileName=" + fileName + ", fileMd5=" + pythonLib.fileMd5);

        PythonBaseLibSyncDownloadListener pythonBaseLibSyncDownloadListener = new PythonBaseLibSyncDownloadListener(pythonLib);
        int requestId = downloadFile(pythonLib.fileUrl, pythonLib.fileMd5, saveDir, fileName, pythonBaseLibSyncDownloadListener);
        if (requestId != -1) {
            pythonBaseLibSyncDownloadListener.waitToFinish();
        }
        return pythonBaseLibSyncDownloadListener.getResult();
    }
}

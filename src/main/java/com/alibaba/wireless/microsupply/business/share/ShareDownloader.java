/*
 * Fills in a "tmp" store path for any request that lacks one, then hands it to the base downloader
 * unchanged.
 */
package com.alibaba.wireless.microsupply.business.share;

import android.text.TextUtils;

import com.taobao.downloader.Configuration;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.util.FileUtils;

/**
 * 分享视频下载器
 * 未指定storePath时存到tmp目录
 */
public class ShareDownloader extends Downloader {

    @Override
    public int download(DownloadRequest request, DownloadListener listener) {
        // A null request skips the default and goes straight to the parent; a null or empty path
        // gets the default, and any path already set is kept.
        if (request != null && TextUtils.isEmpty(request.downloadParam.fileStorePath)) {
            // This writes into the caller's request object itself.
            request.downloadParam.fileStorePath = FileUtils.getStorePath(Configuration.sContext, "tmp");
        }
        return super.download(request, listener);
    }
}

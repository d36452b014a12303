package com.alibaba.wireless.container.windvane.preload;

import android.net.Uri;

/**
 * Starts a web page's own loading work before its view opens: the data it reads first.
 */
public class H5PreloadRequestManager {
    private static final H5PreloadRequestManager INSTANCE = new H5PreloadRequestManager();

    public static H5PreloadRequestManager getInstance() {
        return INSTANCE;
    }

    public void submitPage(Uri uri) {
        if (uri == null || uri.isOpaque() || uri.getHost() == null) {
            return;
        }
        CommonDataPrefetchHelper.getInstance().prefetch(uri);
    }
}

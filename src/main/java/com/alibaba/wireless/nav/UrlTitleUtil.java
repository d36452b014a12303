package com.alibaba.wireless.nav;

import android.net.Uri;

import com.alibaba.wireless.nav.util.NavTool;

/**
 * Cleans a url before it is opened in the web screen: the "#wing" marker that only the old
 * container read is removed.
 */
public class UrlTitleUtil {

    private static final UrlTitleUtil sInstance = new UrlTitleUtil();

    public static UrlTitleUtil getInstance() {
        return sInstance;
    }

    public Uri disposedUrl(Uri uri) {
        return uri == null ? null : NavTool.disposeString(uri);
    }
}

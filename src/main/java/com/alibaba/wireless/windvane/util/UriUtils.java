package com.alibaba.wireless.windvane.util;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

/**
 * URL helpers of the web container.
 */
public class UriUtils {

    /** http pages load over https; other URLs stay as they are */
    public static String changeUrlSchemeToHttps(String url) {
        if (url != null && url.regionMatches(true, 0, "http://", 0, 7)) {
            return "https://" + url.substring(7);
        }
        return url;
    }

    /** the native title bar shows when the URL asks for it: __existtitle__=1 or a __showtitle__ title */
    public static boolean checkShowNativeTitle(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            if (!uri.isHierarchical()) {
                return false;
            }
            return "1".equals(uri.getQueryParameter("__existtitle__"))
                    || !TextUtils.isEmpty(uri.getQueryParameter("__showtitle__"));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Where the parts of a URL end: [end of path, end of query]; the path ends at '?' or '#', the query at '#'.
     */
    public static int[] urlStringToSimpleUriPartIndexes(String url) {
        int length = url == null ? 0 : url.length();
        int fragment = url == null ? -1 : url.indexOf('#');
        if (fragment < 0) {
            fragment = length;
        }
        int query = url == null ? -1 : url.indexOf('?');
        if (query < 0 || query > fragment) {
            query = fragment;
        }
        return new int[]{query, fragment};
    }

    /** mime type from the extension of the URL's path, or null */
    public static String getMime(String url, int[] indexes) {
        if (url == null || indexes == null || indexes.length == 0) {
            return null;
        }
        String path = url.substring(0, Math.min(indexes[0], url.length()));
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot <= slash || dot == path.length() - 1) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase());
    }
}

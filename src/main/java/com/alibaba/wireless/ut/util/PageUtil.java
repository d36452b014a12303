package com.alibaba.wireless.ut.util;

import android.text.TextUtils;

/**
 * The page that tracking treats as current: the "Page_" name DataTrack stored at the last page
 * enter or rename.
 */
public class PageUtil {

    /** Class simple name of the Flutter container page; its leave skips the spm fetch. */
    public static String flutterPageName = "FlutterBoostActivity";

    public static volatile String lastPageName;

    public static boolean hasCurrentPage() {
        return !TextUtils.isEmpty(lastPageName);
    }

    /** The current page name, or "" before any page was entered. */
    public static String getPageName() {
        return lastPageName == null ? "" : lastPageName;
    }
}

package com.alibaba.wireless.ut.util;

/**
 * Page naming for spm data, the same current page that DataTrack tracks.
 */
public class SpmUtil {

    public static String getPageName() {
        return PageUtil.getPageName();
    }
}

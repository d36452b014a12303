package com.alibaba.wireless.voiceofusers.support.utils;

import android.content.Context;

import com.alibaba.wireless.util.PhoneInfo;

/**
 * Helpers for building feedback reports.
 */
public class FDUtils {

    /**
     * The current network type (e.g. "WIFI"), as the app names it elsewhere.
     */
    public static String networkType(Context context) {
        if (context == null) {
            return "";
        }
        return PhoneInfo.getNetworkType2(context);
    }
}

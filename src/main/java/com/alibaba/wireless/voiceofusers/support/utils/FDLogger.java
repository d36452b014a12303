package com.alibaba.wireless.voiceofusers.support.utils;

import android.util.Log;

/**
 * Log of the feedback module; verbose and debug lines only when DEBUG is set.
 */
public class FDLogger {
    private static final String TAG = "FeedbackMgr";
    public static boolean DEBUG = false;

    public static void v(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String format, Object... args) {
        if (DEBUG) {
            Log.d(tag, args == null || args.length == 0 ? format : String.format(format, args));
        }
    }

    public static void printExc(Class<?> clazz, Throwable e) {
        Log.e(TAG, clazz == null ? "" : clazz.getSimpleName(), e);
    }
}

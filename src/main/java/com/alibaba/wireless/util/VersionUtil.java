/*
 * Reads the app's own PackageInfo from the PackageManager. Both getters catch any exception, log
 * it under the "VersionUtil" tag and return a fallback, "" or 0.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.util.Log;

/**
 * The installed package's version.
 */
public class VersionUtil {

    /** "" when the package cannot be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A package whose versionName is null also gives "".
            return name == null ? "" : name;
        } catch (Exception e) {
            Log.e("VersionUtil", "no package info", e);
            return "";
        }
    }

    /** 0 when the package cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Log.e("VersionUtil", "no package info", e);
            return 0;
        }
    }
}

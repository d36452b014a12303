// Stand-in for the AMap 2D map SDK (not served): the map core's error log, written to the Android log.
package com.amap.api.mapcore2d;

import android.util.Log;

public class ErrorLogger {
    public static void log(Throwable e, String className, String methodName) {
        Log.e("amap", className + "." + methodName, e);
    }
}

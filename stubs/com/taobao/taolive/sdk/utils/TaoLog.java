// Stand-in for the live SDK's logger (not served): writes to android.util.Log when switched on.
package com.taobao.taolive.sdk.utils;

import android.util.Log;

public class TaoLog {
    private static boolean sLogOn = true;

    public static void setLogSwitcher(boolean on) {
        sLogOn = on;
    }

    public static void Logd(String tag, String msg) {
        if (sLogOn) Log.d(tag, String.valueOf(msg));
    }

    public static void Logi(String tag, String msg) {
        if (sLogOn) Log.i(tag, String.valueOf(msg));
    }

    public static void Logw(String tag, String msg) {
        if (sLogOn) Log.w(tag, String.valueOf(msg));
    }

    public static void Loge(String tag, String msg) {
        if (sLogOn) Log.e(tag, String.valueOf(msg));
    }
}

// Stand-in for the Taobao UIKit SDK (not served): UIKit's log, written to android.util.Log.
package com.taobao.uikit.utils;

import android.util.Log;

public class UIKITLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}

// Stand-in for the behaviour SDK BehaviX (not served): its monitor of failures; a recorded throwable is logged.
package com.taobao.android.behavix.safe;

import android.util.Log;

public class BehaviXMonitor {

    public static void recordThrowable(String tag, String arg1, String arg2, Throwable throwable) {
        Log.e("BehaviXMonitor", tag + " " + arg1 + " " + arg2, throwable);
    }
}

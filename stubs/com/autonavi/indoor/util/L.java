// Stand-in for the AMap indoor location SDK (not served): its debug log, written to the Android log.
package com.autonavi.indoor.util;

import android.util.Log;

public class L {
    public static void d(Throwable e) {
        Log.d("indoor", "", e);
    }
}

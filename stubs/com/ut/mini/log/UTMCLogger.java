// Stand-in for the UT user-tracking SDK (not served): the tracker's debug log, on when UTAnalytics debug is on.
package com.ut.mini.log;

import android.util.Log;

import com.ut.mini.UTAnalytics;

public class UTMCLogger {

    public static boolean isDebug() {
        return UTAnalytics.getInstance().isDebug();
    }

    public static void d(int level, String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, msg);
        }
    }
}

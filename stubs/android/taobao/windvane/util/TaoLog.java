// Stand-in for the WindVane web container SDK (not served): the container's log.
package android.taobao.windvane.util;

import android.util.Log;

public class TaoLog {
    private static boolean logStatus = false;

    public static boolean getLogStatus() {
        return logStatus;
    }

    public static void d(String tag, String msg) {
        if (logStatus) Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

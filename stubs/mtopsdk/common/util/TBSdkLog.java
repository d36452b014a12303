// Stand-in for the mtop SDK (not served): the SDK's log, written to android.util.Log.
package mtopsdk.common.util;

import android.util.Log;

public final class TBSdkLog {
    private TBSdkLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String seqNo, String msg) {
        Log.i(tag, "[" + seqNo + "] " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String seqNo, String msg) {
        Log.e(tag, "[" + seqNo + "] " + msg);
    }
}

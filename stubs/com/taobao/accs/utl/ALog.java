// Stand-in for the ACCS channel SDK's log (not served): written to the Android log.
package com.taobao.accs.utl;

import android.util.Log;

public class ALog {
    public static void i(String tag, String msg, Object... kv) {
        Log.i(tag, msg + " " + java.util.Arrays.toString(kv));
    }
}

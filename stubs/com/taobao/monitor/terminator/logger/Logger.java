// Stand-in for the APM terminator SDK (not served): its logger, written to the Android log.
package com.taobao.monitor.terminator.logger;

import android.util.Log;

public class Logger {
    public static void printThrowable(Throwable e) {
        Log.w("terminator", e);
    }
}

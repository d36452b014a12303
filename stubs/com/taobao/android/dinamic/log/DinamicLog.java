// Stand-in for the Dinamic template SDK (not served): its error log (android.util.Log).
package com.taobao.android.dinamic.log;

import android.util.Log;

public class DinamicLog {

    public static void e(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }
}

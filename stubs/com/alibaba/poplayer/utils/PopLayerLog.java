// Stand-in for the PopLayer SDK (not served): its log, written to the Android log.
package com.alibaba.poplayer.utils;

import android.util.Log;

public class PopLayerLog {
    public static void Loge(String msg) {
        Log.e("PopLayer", msg);
    }
}

package com.alibaba.wireless.microsupply.common.init.support;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.microsupply.common.init.BaseInitJob;

/**
 * High-availability monitoring: the log channel (setupTlog, every process) and the light
 * system watch (setupWatch, after the crash reporter). The monitoring SDK is not in this build,
 * so both only set the log level and note that they ran.
 */
public class HaInitTask extends BaseInitJob {
    private static boolean sTlogReady;
    private static boolean sWatchReady;

    public HaInitTask() {
        super("ha");
    }

    @Override
    public void onExecute(String action) {
        setupTlog();
        setupWatch();
    }

    public static synchronized void setupTlog() {
        if (sTlogReady) {
            return;
        }
        sTlogReady = true;
        Log.setUseTLog(!Global.isDebug());
    }

    public static synchronized void setupWatch() {
        if (sWatchReady) {
            return;
        }
        sWatchReady = true;
        Log.d("HaInitTask", "watch set up");
    }
}

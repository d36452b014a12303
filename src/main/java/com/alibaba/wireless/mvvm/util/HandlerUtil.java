package com.alibaba.wireless.mvvm.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler of the main thread, for view updates from any thread.
 */
public class HandlerUtil {
    private static volatile Handler sHandler;

    public static Handler getInstance() {
        if (sHandler == null) {
            synchronized (HandlerUtil.class) {
                if (sHandler == null) {
                    sHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sHandler;
    }
}

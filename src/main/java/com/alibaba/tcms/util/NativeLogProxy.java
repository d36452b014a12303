/*
 * Forwards each call's level, tag and message unchanged to LogMonitorManager.pushLog.
 */
package com.alibaba.tcms.util;

import com.alibaba.tcms.LogMonitorManager;

public class NativeLogProxy {
    public static void nativeLog(int logLevel, String tag, String msg) {
        LogMonitorManager.getInstance().pushLog(logLevel, tag, msg);
    }
}

package com.alibaba.wxlib.util;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;

/**
 * Registers the IM's monitor points (login, session list, chats) with the app monitor, once
 * the app monitor is set up: each measures the time taken and is split by success.
 */
public class AppMonitorWrapper {

    public static final String MODULE = "IM";
    private static final String[] POINTS = {"Login", "SessionList", "P2PChat", "TribeChat"};
    private static boolean sRegistered;

    public static synchronized void registerAppMonitorConfig() {
        if (sRegistered) {
            return;
        }
        for (String point : POINTS) {
            AppMonitor.register(MODULE, point, MeasureSet.create().addMeasure("time"),
                    DimensionSet.create().addDimension("success"));
        }
        sRegistered = true;
    }
}

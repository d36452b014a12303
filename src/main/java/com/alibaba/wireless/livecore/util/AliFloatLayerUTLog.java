package com.alibaba.wireless.livecore.util;

import com.alibaba.wireless.ut.UTLog;

import java.util.Map;

/**
 * UT events of the live room's floating layers.
 */
public class AliFloatLayerUTLog {

    public static void customEvent(String name, Map<String, String> args) {
        UTLog.customEvent("AliFloatLayer_" + name, args);
    }
}

/*
 * Gives singleton access to a static concurrent map of view errors keyed by trace id; getError
 * returns null for an empty trace id or one with no entry.
 */
package com.taobao.stable.probe.monitor;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MonitorViewErrorCache {

    private static MonitorViewErrorCache sMonitorViewErrorCache = new MonitorViewErrorCache();

    private static Map<String, List<ViewErrorInfo>> mViewErrorCache = new ConcurrentHashMap();

    public static MonitorViewErrorCache getInstatnce() {
        return sMonitorViewErrorCache;
    }

    public List<ViewErrorInfo> getError(String traceId) {
        if (TextUtils.isEmpty(traceId)) {
            return null;
        }
        return mViewErrorCache.get(traceId);
    }

}

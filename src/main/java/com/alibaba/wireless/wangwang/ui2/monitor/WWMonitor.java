package com.alibaba.wireless.wangwang.ui2.monitor;

import com.alibaba.wireless.divine.model.DPath;

import java.util.Map;

/**
 * Records the phases of a chat diagnosis path (e.g. the IM login): a phase reached with its values, and the end
 * of the path as success or failure.
 */
public class WWMonitor {

    public static void finishPhase(DPath path, String phase, Map<String, String> params) {
        if (path == null) {
            return;
        }
        path.startPhase(phase);
        put(path, params);
    }

    public static void finishPhaseSuccess(DPath path) {
        if (path != null) {
            path.finish(true);
        }
    }

    public static void finishPhaseError(DPath path, String phase, Map<String, String> params) {
        if (path == null) {
            return;
        }
        path.startPhase(phase);
        put(path, params);
        path.finish(false);
    }

    private static void put(DPath path, Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                path.d(e.getKey(), e.getValue());
            }
        }
    }
}

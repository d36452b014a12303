/*
 * Creates diagnosis paths under one shared live module, with a new page and path on each call, and
 * records phases on them. Each phase is started and its values are written under keys prefixed by
 * the phase name. finishPhaseError records the phase and then ends the path as failed;
 * finishPhaseSuccess ends it as passed. A null path makes every call do nothing.
 */
package com.alibaba.wireless.live.moniter;

import com.alibaba.wireless.divine.model.DModule;
import com.alibaba.wireless.divine.model.DPath;

import java.util.Map;

/**
 * Records the phases of entering a live room (start, engine, messages) as a diagnosis path.
 */
public class LiveMonitor {

    private static final DModule MODULE = new DModule("live");

    public static DPath getDPath(String pageName) {
        return MODULE.createPage(pageName).createPath();
    }

    public static void finishPhase(DPath path, String phase, Map<String, String> values) {
        if (path == null) {
            return;
        }
        path.startPhase(phase);
        if (values != null) {
            for (Map.Entry<String, String> e : values.entrySet()) {
                // For example, phase engine with value cost = 120 is written under the key
                // engine.cost.
                path.d(phase + "." + e.getKey(), e.getValue());
            }
        }
    }

    public static void finishPhaseError(DPath path, String phase, Map<String, String> values) {
        finishPhase(path, phase, values);
        if (path != null) {
            path.finish(false);
        }
    }

    public static void finishPhaseSuccess(DPath path) {
        if (path != null) {
            path.finish(true);
        }
    }
}

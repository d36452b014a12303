package com.alibaba.wireless.video.performance;

import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the short-video page's timings (from the page's creation) as custom events of its page.
 */
public class PerformanceTrack {
    private static final String PAGE = "Page_ShortVideo";

    public static void trackFirstFramePlayTime(long costTime) {
        Map<String, String> args = new HashMap<>();
        args.put("costTime", String.valueOf(costTime));
        DataTrack.getInstance().customEvent(PAGE, "firstFramePlayTime", args);
    }

    /** the page's parameters go with the time */
    public static void trackFirstDataLoadTime(long costTime, Map<String, String> params) {
        Map<String, String> args = new HashMap<>(params);
        args.put("costTime", String.valueOf(costTime));
        DataTrack.getInstance().customEvent(PAGE, "firstDataLoadTime", args);
    }
}

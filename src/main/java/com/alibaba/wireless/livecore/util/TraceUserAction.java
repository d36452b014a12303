package com.alibaba.wireless.livecore.util;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.core.LiveDataManager;

/**
 * Arguments of the live room's user-action traces.
 */
public class TraceUserAction {

    /** The room, its streamer and the viewer, as the trace's JSON args. */
    public static String getTraceUserArgs() {
        LiveDataManager manager = LiveDataManager.getInstance();
        JSONObject args = new JSONObject();
        args.put("liveId", manager.get1688LiveId());
        args.put("streamerUserId", manager.getStreamerUserId());
        args.put("audienceUserId", manager.audienceUserId());
        return args.toJSONString();
    }
}

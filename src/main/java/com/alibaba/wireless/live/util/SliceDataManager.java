package com.alibaba.wireless.live.util;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.live.business.slice.mtop.LiveSliceData;
import com.alibaba.wireless.user.LoginStorage;

import java.util.HashMap;
import java.util.Map;

/**
 * The slice (short replay) being watched, and the tracking arguments made from it.
 */
public class SliceDataManager {

    private static SliceDataManager sInstance;

    private LiveSliceData mSliceData;

    public static synchronized SliceDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new SliceDataManager();
        }
        return sInstance;
    }

    public void setSliceData(LiveSliceData data) {
        mSliceData = data;
    }

    /** UT arguments of an action on the slice: the action, the video, its live and streamer. */
    public Map<String, String> getSliceCoreUTArgs(String action) {
        Map<String, String> args = new HashMap<>();
        args.put("action", action);
        LiveSliceData data = mSliceData;
        if (data != null) {
            args.put("videoId", data.videoId);
            args.put("offerId", data.offerId);
            if (data.videoModel != null) {
                args.put("liveId", data.videoModel.liveId);
                args.put("feedId", data.videoModel.feedId);
            }
            if (data.streamerModel != null) {
                args.put("streamerUserId", data.streamerModel.userId);
            }
        }
        args.put("audienceUserId", LoginStorage.getInstance().getUserId());
        return args;
    }

    /** The same as JSON, for the user-action trace. */
    public String getSliceTraceActionArgs() {
        JSONObject args = new JSONObject();
        args.putAll(getSliceCoreUTArgs(null));
        args.remove("action");
        return args.toJSONString();
    }
}

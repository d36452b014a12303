/*
 * Reads the video info of the room being watched from the live engine's data model, giving null
 * while the engine has no model.
 */
package com.alibaba.wireless.live.common;

import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.VideoInfo;

/**
 * The data of the live room being watched.
 */
public class TBLiveGlobals {

    public static VideoInfo getVideoInfo() {
        TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
        return model == null ? null : model.mVideoInfo;
    }
}

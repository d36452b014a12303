package com.alibaba.wireless.live.util;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.taolive.sdk.model.common.LivePushUrl;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.ui.component.VideoFrame;

/**
 * Picks the play address of a live from its list of qualities (each a named flv url).
 */
public class LiveH265Handler {

    private VideoFrame mVideoFrame;
    private final Context mContext;

    public LiveH265Handler(VideoFrame videoFrame, Context context) {
        mVideoFrame = videoFrame;
        mContext = context;
    }

    /** The default quality: the first of the list (the highest the server offers). */
    public static int getDefalutQualityIndex(VideoInfo info) {
        return 0;
    }

    private static LivePushUrl item(VideoInfo info, int index) {
        if (info == null || info.liveUrlList == null || info.liveUrlList.isEmpty()) {
            return null;
        }
        return info.liveUrlList.get(index >= 0 && index < info.liveUrlList.size() ? index : 0);
    }

    public String getPlayUrl(VideoInfo info, int index) {
        LivePushUrl url = item(info, index);
        if (url == null) {
            return null;
        }
        return !TextUtils.isEmpty(url.flvUrl) ? url.flvUrl : url.hlsUrl;
    }

    public String getVideoDefinition(VideoInfo info, int index) {
        LivePushUrl url = item(info, index);
        return url == null ? null : url.name;
    }

    public void destroy() {
        mVideoFrame = null;
    }
}

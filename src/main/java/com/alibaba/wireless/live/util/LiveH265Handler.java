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

    public LiveH265Handler(VideoFrame videoFrame, Context context) {
    }

    /**
     * The default quality: the first of the list (the highest the server offers) that has a flv address, else the
     * first with an hls one; -1 when the live has no stream to play.
     */
    public static int getDefalutQualityIndex(VideoInfo info) {
        if (info == null || info.liveUrlList == null) {
            return -1;
        }
        int hls = -1;
        for (int i = 0; i < info.liveUrlList.size(); i++) {
            LivePushUrl url = info.liveUrlList.get(i);
            if (url != null && !TextUtils.isEmpty(url.flvUrl)) {
                return i;
            }
            if (hls < 0 && url != null && !TextUtils.isEmpty(url.hlsUrl)) {
                hls = i;
            }
        }
        return hls;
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
        // it holds nothing of the room
    }
}

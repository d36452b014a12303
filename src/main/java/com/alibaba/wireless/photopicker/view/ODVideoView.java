package com.alibaba.wireless.photopicker.view;

import android.content.Context;

import com.alibaba.wireless.video.player.AliVideoView;

/**
 * The video player of an offer's picture banner (the offer's main video, by its video id).
 */
public class ODVideoView extends AliVideoView {

    public ODVideoView(Context context, String videoUrl, boolean autoPlay, boolean loop, String videoId) {
        super(context, videoUrl, autoPlay, loop, videoId);
    }

    public String getVideoId() {
        return mVideoId;
    }
}

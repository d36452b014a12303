package com.alibaba.wireless.video.shortvideo;

import com.alibaba.wireless.video.shortvideo.adapter.ShortVideoViewHolder;

/**
 * The feed's one playing page: a page that starts to play stops the one before; destroy (when the feed goes) ends
 * the playing one.
 */
public class VideoListInfoManager {
    private static VideoListInfoManager sInstance;

    private ShortVideoViewHolder mPlaying;

    public static synchronized VideoListInfoManager getInstance() {
        if (sInstance == null) {
            sInstance = new VideoListInfoManager();
        }
        return sInstance;
    }

    public ShortVideoViewHolder getPlaying() {
        return mPlaying;
    }

    /** holder is the playing page now; the one before stops */
    public void setPlaying(ShortVideoViewHolder holder) {
        if (mPlaying != null && mPlaying != holder) {
            mPlaying.onHide();
        }
        mPlaying = holder;
    }

    public void destroy() {
        if (mPlaying != null) {
            mPlaying.onHide();
            mPlaying = null;
        }
    }
}

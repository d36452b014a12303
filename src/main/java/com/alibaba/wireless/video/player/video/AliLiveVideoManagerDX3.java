package com.alibaba.wireless.video.player.video;

/**
 * The one manager (for the process) of the videos that the DX3 items of a dynamic page play; a page that shows
 * them destroys it when it goes, so the next page starts with a new one.
 */
public class AliLiveVideoManagerDX3 {

    private static AliLiveVideoManagerDX3 sInstance;

    public static synchronized AliLiveVideoManagerDX3 getInstance() {
        if (sInstance == null) {
            sInstance = new AliLiveVideoManagerDX3();
        }
        return sInstance;
    }

    public void destroy() {
        synchronized (AliLiveVideoManagerDX3.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }
}

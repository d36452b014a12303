package com.alibaba.wireless.video.shortvideo.service;

/**
 * Video details of the video server.
 */
public interface VideoService {

    /**
     * Looks up the video of a moment; the listener hears the answer only when the server gave one.
     */
    void getVideoDetailMicroSupply(long videoId, VideoResponseListener listener);
}

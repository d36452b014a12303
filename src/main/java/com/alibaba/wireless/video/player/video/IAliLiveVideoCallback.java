package com.alibaba.wireless.video.player.video;

/**
 * Progress of a list item's preview video: the play request was taken, it started, it stopped.
 */
public interface IAliLiveVideoCallback {
    void onVideoRequestAccept();

    void onVideoStart();

    void onVideoStop();
}

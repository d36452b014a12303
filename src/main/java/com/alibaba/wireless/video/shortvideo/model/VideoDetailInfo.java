package com.alibaba.wireless.video.shortvideo.model;

/**
 * One video of the short-video feed: its feed and video ids, size, cover frame and the url it plays from.
 */
public class VideoDetailInfo {
    public String feedId;
    public String videoId;
    public int width;
    public int height;
    public String ctFrameUrl;
    public String videoUrl;
}

package com.alibaba.wireless.video.shortvideo;

/**
 * Settings of the short-video service: the app's id at the video server (0 while not set).
 */
public class VideoConfig {

    public static long appId = 0;
}

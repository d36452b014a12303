package com.alibaba.wireless.video.shortvideo;

/**
 * A part of the feed's page that takes the back key while it is registered (VideoBackController).
 */
public interface IBackKeyEvent {
}

package com.alibaba.wireless.video.shortvideo.event;

/**
 * Posted on the default EventBus: the feed refreshes the page in view.
 */
public class RefreshEvent {
}

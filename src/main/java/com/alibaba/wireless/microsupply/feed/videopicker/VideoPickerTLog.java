/*
 * Click event names for tracking; VideoPickActivity logs the shoot and history ones through
 * UTLog.pageButtonClick.
 */
package com.alibaba.wireless.microsupply.feed.videopicker;

public class VideoPickerTLog {
    public static final String CLICK_VIDEO_SHOOT = "postmoment_video_shoot";
    public static final String CLICK_VIDEO_HISTORY = "postmoment_video_history";
    public static final String CLICK_VIDEO_NATIVE = "postmoment_video_native";
}

/*
 * Click event names logged by the video picker for recording, choosing a local video and picking
 * from history.
 */
package com.alibaba.wireless.microsupply.business_v2.videopicker;

public class VideoPickerTLog {
    public final static String CLICK_VIDEO_SHOOT = "postmoment_video_shoot";
    public final static String CLICK_VIDEO_NATIVE= "postmoment_video_native";
    public final static String CLICK_VIDEO_HISTORY = "postmoment_video_history";
}

package com.alibaba.wireless.video.shortvideo.constant;

/**
 * States of a video on the video server, as the status field of a video detail gives them.
 */
public class VideoResponseStatusConstant {
    /** Checked and transcoded: playable. */
    public static final int STATUS_SUCCESS = 0;
    /** Uploaded, waiting for the content check. */
    public static final int STATUS_WAIT_CHECK = 1;
    /** Refused by the content check. */
    public static final int STATUS_CHECK_FILED = 2;
    /** Waiting to be transcoded. */
    public static final int STATUS_WAIT_REVERSE = 3;
    /** Being transcoded. */
    public static final int STATUS_REVERSING = 4;
    /** Transcoding failed. */
    public static final int STATUS_REVERSE_RATE_FAILED = 5;
}

package com.alibaba.wireless.video.shortvideo.utils;

import android.app.Activity;

import com.alibaba.wireless.ut.DataTrack;

/**
 * The feed's page views: its page is entered when the feed shows and left when it goes.
 */
public class TrackUtils {
    public static final String PAGE_NAME = "Page_ShortVideo";

    public static void pageAppear(Activity activity) {
        DataTrack.getInstance().pageEnter(activity, PAGE_NAME);
    }

    public static void pageDisAppear(Activity activity) {
        DataTrack.getInstance().pageLeave(activity);
    }
}

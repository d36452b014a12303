package com.alibaba.mobileim.channel.util;

import java.util.Arrays;

/**
 * Tracking events of the channel. The events are written to the channel log (tag "TBS").
 */
public class TBSWrapper {

    private static final String TAG = "TBS";

    public static void commitTBSEvent(int eventId, String arg1, String... args) {
        WxLog.i(TAG, "event " + eventId + " " + arg1 + " " + Arrays.toString(args));
    }

    public static void commitLoginInfoTBSEvent(String page, String info) {
        WxLog.i(TAG, "login " + page + " " + info);
    }
}

package com.alibaba.mobileim.channel.util;

import java.util.Map;

/**
 * User tracking of the channel: custom events, clicks and the tracked user. The records are
 * written to the channel log (tag "UT").
 */
public class UTWrapper {

    private static final String TAG = "UT";

    public static void commitCustomUTEvent(String page, int eventId, boolean success, String arg1,
                                           String arg2, String arg3, Map<String, String> args) {
        WxLog.i(TAG, page + " " + eventId + " success=" + success + " " + arg1 + " " + arg2 + " "
                + arg3 + (args == null ? "" : " " + args));
    }

    public static void controlClick(String page, String control) {
        WxLog.i(TAG, page + " click " + control);
    }

    public static void updateUserInfo(String nick, String userId) {
        WxLog.i(TAG, "user " + nick + " " + userId);
    }
}

/*
 * Sends custom events, control clicks and account updates to the default UT tracker.
 */
package com.alibaba.mobileim.channel.util;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * User tracking of the channel: custom events, clicks and the tracked user, handed on to the UT tracker.
 */
public class UTWrapper {

    public static void commitCustomUTEvent(String page, int eventId, boolean success, String arg1,
                                           String arg2, String arg3, Map<String, String> args) {
        // Copies args so the caller's map is left unchanged, with null becoming an empty map. The
        // "success" entry overwrites any key of that name the caller passed.
        Map<String, String> properties = args == null ? new HashMap<String, String>() : new HashMap<String, String>(args);
        properties.put("success", String.valueOf(success));
        UTAnalytics.getInstance().getDefaultTracker().send(
                new UTOriginalCustomHitBuilder(page, eventId, arg1, arg2, arg3, properties).build());
    }

    public static void controlClick(String page, String control) {
        UTAnalytics.getInstance().getDefaultTracker().send(new UTHitBuilders.UTControlHitBuilder(page, control).build());
    }

    public static void updateUserInfo(String nick, String userId) {
        UTAnalytics.getInstance().updateUserAccount(nick, userId);
    }
}

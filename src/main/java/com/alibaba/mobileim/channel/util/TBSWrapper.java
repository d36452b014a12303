package com.alibaba.mobileim.channel.util;

import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

/**
 * Tracking events of the channel, handed on to the TBS tracking API.
 */
public class TBSWrapper {

    public static void commitTBSEvent(int eventId, String arg1, String... args) {
        TBS.Ext.commitEvent(null, eventId, arg1, null, null, args);
    }

    public static void commitLoginInfoTBSEvent(String page, String info) {
        UTAnalytics.getInstance().getDefaultTracker().send(
                new UTHitBuilders.UTCustomHitBuilder("login").setEventPage(page).setProperty("info", info).build());
    }
}

/*
 * Forwards tracking events to XPushManager. The shorter commitEvent and commitLowEvent overloads
 * fill the missing fields with null or false and funnel into the nine-argument commitEvent, using
 * type 1 for normal events and 2 for low-level ones. That method starts a new thread for each
 * event, so callers return at once and events may reach XPushManager in any order. init, uninit
 * and the crash-info overload keep no state and forward nothing.
 */
package com.alibaba.tcms.track;

import android.content.Context;

import com.alibaba.tcms.XPushManager;

import java.util.Properties;

import pnf.this_.object.does.not.Exist;

public class TCMClientEventTrack implements EventTrack {
    @Override
    public void init(Context context) {
        Exist.b(Exist.a() ? 1 : 0);
    }

    @Override
    public void uninit() {
        Exist.b(Exist.a() ? 1 : 0);
    }

    @Override
    public void commitEvent(String eventId, Properties args, boolean isImmediate) {
        Exist.b(Exist.a() ? 1 : 0);
        // isImmediate is passed on as withReport, with name, args and appkey left null.
        commitEvent(eventId, null, null, null, null, args, isImmediate, null);
    }

    @Override
    public void commitEvent(String eventId, Properties args) {
        Exist.b(Exist.a() ? 1 : 0);
        // Defaults isImmediate to false.
        commitEvent(eventId, args, false);
    }

    @Override
    public void commitEvent(String eventId, String eventName, String arg1, String arg2, String arg3, Properties args, boolean withReport, String appkey) {
        // Type 1 matches LogOperator.CLICK_HIGH_LEVEL.
        commitEvent(1, eventId, eventName, arg1, arg2, arg3, args, withReport, appkey);
    }

    @Override
    public void commitLowEvent(String eventId, Properties args) {
        Exist.b(Exist.a() ? 1 : 0);
        commitLowEvent(eventId, args, false);
    }

    @Override
    public void commitLowEvent(String eventId, Properties args, boolean isImmediate) {
        Exist.b(Exist.a() ? 1 : 0);
        commitLowEvent(eventId, null, null, null, null, args, isImmediate);
    }

    @Override
    public void commitLowEvent(String eventId, String eventName, String arg1, String arg2, String arg3, Properties args, boolean withReport) {
        // Type 2 matches LogOperator.CLICK_LOW_LEVEL; low-level events carry no appkey.
        commitEvent(2, eventId, eventName, arg1, arg2, arg3, args, withReport, null);
    }

    @Override
    public void commitLowEvent(String eventId, String eventName, String arg1, String arg2, String arg3, Properties args, String crashInfo, boolean withReport) {
        // Events sent through this overload are not passed on to XPushManager.
        Exist.b(Exist.a() ? 1 : 0);
    }

    @Override
    public void commitEvent(final int type, final String eventId, final String eventName, final String arg1, final String arg2, final String arg3, final Properties args, final boolean withReport, final String appkey) {
        // The parameters are final so the anonymous Runnable can capture them; each call creates
        // its own unpooled thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exist.b(Exist.a() ? 1 : 0);
                XPushManager.getInstance().commitEvent(type, eventId, eventName, arg1, arg2, arg3, args, withReport, appkey);
            }
        }).start();
    }
}

package com.alibaba.wireless.dlog;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Diagnostic events: a module tag, an event code and a message (text or key/value map), with
 * optional extra arguments. Each event goes to the system log and is kept in memory (the last
 * 200) so that a developer screen or a test can read what happened.
 */
public class DLog {

    private static final int MAX_EVENTS = 200;
    private static final List<String> sEvents = new ArrayList<String>();

    public static void i(String tag, String code, String msg, Map<String, String> args) {
        record(Log.INFO, tag, code, msg, args);
    }

    public static void i(String tag, String code, Map<String, String> msg, Map<String, String> args) {
        record(Log.INFO, tag, code, String.valueOf(msg), args);
    }

    public static void e(String tag, String code, String msg, Map<String, String> args) {
        record(Log.ERROR, tag, code, msg, args);
    }

    public static void e(String tag, String code, Map<String, String> msg, Map<String, String> args) {
        record(Log.ERROR, tag, code, String.valueOf(msg), args);
    }

    /** The kept events, oldest first, as "tag code message [args]". */
    public static List<String> getEvents() {
        synchronized (sEvents) {
            return Collections.unmodifiableList(new ArrayList<String>(sEvents));
        }
    }

    private static void record(int priority, String tag, String code, String msg, Map<String, String> args) {
        String line = tag + " " + code + " " + msg + (args == null ? "" : " " + args);
        synchronized (sEvents) {
            sEvents.add(line);
            if (sEvents.size() > MAX_EVENTS) {
                sEvents.remove(0);
            }
        }
        Log.println(priority, tag == null ? "DLog" : tag, code + " " + msg + (args == null ? "" : " " + args));
    }
}

package com.alibaba.wireless.dlog;

import android.util.Log;

import java.util.Map;

/**
 * Diagnostic events: a module tag, an event code and a message (text or key/value map), with
 * optional extra arguments. Each event goes to the system log.
 */
public class DLog {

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

    private static void record(int priority, String tag, String code, String msg, Map<String, String> args) {
        Log.println(priority, tag == null ? "DLog" : tag, code + " " + msg + (args == null ? "" : " " + args));
    }
}

/*
 * Routes each call twice: first to LogHelper at any level, then to logcat only when the call's
 * priority is at least sLevel and the message is not empty. With the default WARN, v, d and i
 * calls reach LogHelper alone. sLevel is one static field, so initLogLevel affects every later
 * call in the process.
 */
package com.alibaba.wxlib.log;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log of the base library: every line is kept by LogHelper; it reaches logcat only at or above
 * the level set by initLogLevel (android.util.Log priorities; default WARN).
 */
public class BaseLog {
    /**
     * Android priorities rise from VERBOSE 2 to ERROR 6; setting DEBUG (3) lets d, i, w and e
     * through but not v.
     */
    private static int sLevel = Log.WARN;

    public static void initLogLevel(int level) {
        sLevel = level;
    }

    public static int v(String tag, String msg) {
        // Handed over before the level check, so the kept log holds lines that logcat skips.
        LogHelper.log(Log.VERBOSE, tag, msg, false);
        if (sLevel <= Log.VERBOSE && !TextUtils.isEmpty(msg)) {
            return Log.v(tag, msg);
        }
        // 0 when logcat was skipped; otherwise the return value of the Log call.
        return 0;
    }

    public static int d(String tag, String msg) {
        LogHelper.d(tag, msg, false);
        if (sLevel <= Log.DEBUG && !TextUtils.isEmpty(msg)) {
            return Log.d(tag, msg);
        }
        return 0;
    }

    public static int i(String tag, String msg) {
        LogHelper.i(tag, msg, false);
        if (sLevel <= Log.INFO && !TextUtils.isEmpty(msg)) {
            return Log.i(tag, msg);
        }
        return 0;
    }

    public static int w(String tag, String msg) {
        LogHelper.w(tag, msg, false);
        if (sLevel <= Log.WARN && !TextUtils.isEmpty(msg)) {
            return Log.w(tag, msg);
        }
        return 0;
    }

    public static int w(String tag, String msg, Throwable tr) {
        // LogHelper gets the throwable's message after a space, not its stack; the stack reaches
        // logcat only.
        LogHelper.w(tag, msg + " " + (tr == null ? "" : tr.getMessage()), false);
        if (sLevel <= Log.WARN && !TextUtils.isEmpty(msg)) {
            return Log.w(tag, msg, tr);
        }
        return 0;
    }

    public static int e(String tag, String msg) {
        LogHelper.e(tag, msg, false);
        if (sLevel <= Log.ERROR && !TextUtils.isEmpty(msg)) {
            return Log.e(tag, msg);
        }
        return 0;
    }

    public static int e(String tag, String msg, Throwable tr) {
        LogHelper.e(tag, msg + " " + (tr == null ? "" : tr.getMessage()), false);
        if (sLevel <= Log.ERROR && !TextUtils.isEmpty(msg)) {
            return Log.e(tag, msg, tr);
        }
        return 0;
    }

    /**
     * Prints a JSON text indented at DEBUG level; text that is no JSON is printed as it is.
     */
    public static void json(String tag, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        String text = json;
        try {
            // Leading spaces would hide the bracket, so detection uses the trimmed text; "
            // {\"a\":1}" prints as an object indented by two spaces.
            String trimmed = json.trim();
            if (trimmed.startsWith("{")) {
                text = new JSONObject(trimmed).toString(2);
            } else if (trimmed.startsWith("[")) {
                text = new JSONArray(trimmed).toString(2);
            }
        } catch (JSONException e) {
            // Text that starts with a bracket but does not parse goes out untouched, untrimmed.
            text = json;
        }
        // Always DEBUG, so at the default WARN level the text reaches LogHelper only.
        d(tag, text);
    }
}

/*
 * Reads and writes long and boolean values in the app's default SharedPreferences, and hands out
 * private named preference files on request. Missing keys read as 0 or false unless a default is
 * passed.
 */
package com.alibaba.wxlib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Preferences of the IM base library, in the app's default preferences (named ones through
 * getPreferences).
 */
public class IMPrefsTools {

    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The default preferences are a different file from any getPreferences(name) returns, so keys
     * in the two never mix.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static long getLongPrefs(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void setLongPrefs(Context context, String key, long value) {
        // apply() updates the in-memory values at once and writes to disk asynchronously, so a
        // read right after in this process sees the new value.
        prefs(context).edit().putLong(key, value).apply();
    }

    public static boolean getBooleanPrefs(Context context, String key) {
        return getBooleanPrefs(context, key, false);
    }

    public static boolean getBooleanPrefs(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void setBooleanPrefs(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}

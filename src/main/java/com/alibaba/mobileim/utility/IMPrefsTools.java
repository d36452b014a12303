/*
 * Reads and writes single typed values in the app's default SharedPreferences. Every setter writes
 * through apply, so later reads see the value at once and the disk write follows. getPreferences
 * is the exception: it returns a separate private file named by the caller, which none of the
 * typed helpers touch. The one-argument getters fill in 0, 0L, false or an empty string.
 */
package com.alibaba.mobileim.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

/**
 * Preferences of the IM SDK. Values go to the app's default preferences; {@link #isAsync}
 * says whether callers should go through these helpers (written with apply) instead of
 * committing themselves.
 */
public class IMPrefsTools {

    public static boolean isAsync = true;

    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Looked up anew on every call, and derived from the app's package, so any Context of the app
     * reaches the same file.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setIntPrefs(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Returns 0 for a missing key. To tell a stored 0 from no value, call the overload with a
     * default that cannot be stored.
     */
    public static int getIntPrefs(Context context, String key) {
        return getIntPrefs(context, key, 0);
    }

    public static int getIntPrefs(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void setLongPrefs(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLongPrefs(Context context, String key) {
        return getLongPrefs(context, key, 0L);
    }

    public static long getLongPrefs(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    /**
     * Like every setter here, it edits one key per call, so related values written in a row are
     * not saved together.
     */
    public static void setBooleanPrefs(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanPrefs(Context context, String key) {
        return getBooleanPrefs(context, key, false);
    }

    public static boolean getBooleanPrefs(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void setStringPrefs(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * An empty string for a missing key, so an empty stored value and an absent one look the same
     * here.
     */
    public static String getStringPrefs(Context context, String key) {
        return getStringPrefs(context, key, "");
    }

    public static String getStringPrefs(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    /**
     * Null when the key is absent rather than an empty set, so callers must check before
     * iterating.
     */
    public static Set<String> getStringSetValue(Context context, String key) {
        return prefs(context).getStringSet(key, null);
    }

    public static void setStringSetValue(Context context, String key, Set<String> value) {
        prefs(context).edit().putStringSet(key, value).apply();
    }

    /**
     * Removing a key that was never stored changes nothing.
     */
    public static void removePrefs(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}

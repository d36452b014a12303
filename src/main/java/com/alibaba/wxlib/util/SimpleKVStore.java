/*
 * Stores strings, ints and longs in one private preferences file. It falls back to SysUtil.sApp
 * when no context is passed, and only getIntPrefs(Context, …) accepts a context; all other methods
 * pass null and so always use sApp. With no context available, reads return their default and
 * writes do nothing, without throwing.
 */
package com.alibaba.wxlib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key-value store of the SDK in the application's private preferences (SysUtil.sApp).
 * Without an application every read answers its default and every write is dropped.
 */
public class SimpleKVStore {
    private static final String PREFS_NAME = "wxlib_simple_kv_store";

    /**
     * Returns null when neither the argument nor sApp gives a context, and every caller checks for
     * that.
     */
    private static SharedPreferences prefs(Context context) {
        if (context == null) {
            context = SysUtil.sApp;
        }
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringPrefs(String key) {
        // The default here is "", not null, so a missing key never gives null.
        return getStringPrefs(key, "");
    }

    public static String getStringPrefs(String key, String defValue) {
        SharedPreferences sp = prefs(null);
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    public static void setStringPrefs(String key, String value) {
        SharedPreferences sp = prefs(null);
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public static int getIntPrefs(String key) {
        // A missing key reads as 0.
        return getIntPrefs(null, key, 0);
    }

    public static int getIntPrefs(String key, int defValue) {
        return getIntPrefs(null, key, defValue);
    }

    /**
     * A context passed here takes precedence over sApp, so this read works even before sApp is
     * set.
     */
    public static int getIntPrefs(Context context, String key, int defValue) {
        SharedPreferences sp = prefs(context);
        return sp == null ? defValue : sp.getInt(key, defValue);
    }

    public static void setIntPrefs(String key, int value) {
        SharedPreferences sp = prefs(null);
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public static long getLongPrefs(String key, long defValue) {
        SharedPreferences sp = prefs(null);
        return sp == null ? defValue : sp.getLong(key, defValue);
    }

    public static void setLongPrefs(String key, long value) {
        SharedPreferences sp = prefs(null);
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }
}

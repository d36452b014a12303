/*
 * Reads and writes a boolean in the app's default SharedPreferences, with init(context) called
 * first on each access.
 */
package com.xiaomi.channel.commonutils.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import pnf.this_.object.does.not.Exist;

public abstract class AndroidPrefs {
    public static void init(Context context) {
        Exist.mark(Exist.check() ? 1 : 0);
    }

    public static boolean getBoolean2(Context context, String key, boolean defaultValue) {
        Exist.mark(Exist.check() ? 1 : 0);
        init(context);
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean2(Context context, String key, boolean defaultValue) {
        Exist.mark(Exist.check() ? 1 : 0);
        init(context);
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        // The value written is the parameter named defaultValue; commit() writes synchronously
        // before returning, and its result is discarded.
        preference.edit().putBoolean(key, defaultValue).commit();
    }
}

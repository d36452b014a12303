/*
 * Stores and reads boolean flags in one private SharedPreferences file named by FILE_NAME. Both
 * methods open that file on each call, so a value written by putBoolean under a key is what
 * getBoolean reads back.
 */
package com.alibaba.wireless.microsupply.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedUtils {
    /**
     * This field is public and non-final, so reassigning it changes which preferences file both
     * methods use.
     */
    public static String FILE_NAME = "ww_param";

    /**
     * 添加一条Boolean值到ww_param文件
     */
    public static void putBoolean(Context context, String key, boolean value) {
        // A null context makes the write a silent no-op.
        if (context == null) {
            return;
        }
        SharedPreferences wwSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = wwSharedPreferences.edit();
        editor.putBoolean(key, value);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so an immediate getBoolean already sees the new value.
        editor.apply();
    }

    /**
     * 获取boolean值，文件名为ww_param
     */
    public static boolean getBoolean(Context context, String key) {
        if (context == null) {
            // A missing key and a null context both read as false, so a stored false can't be told
            // apart from an absent key.
            return false;
        }
        SharedPreferences wwSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return wwSharedPreferences.getBoolean(key, false);
    }
}

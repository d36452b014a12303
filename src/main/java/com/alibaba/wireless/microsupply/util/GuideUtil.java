/*
 * Reads and writes single boolean flags in private SharedPreferences files named by the caller.
 * Both methods quietly skip the store when the file name or key is empty.
 */
package com.alibaba.wireless.microsupply.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.wireless.util.AppUtil;

public class GuideUtil {

    private static SharedPreferences get(String fileName) {
        if(TextUtils.isEmpty(fileName)) {
            return null;
        }
        SharedPreferences sp = AppUtil.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp;
    }

    public static boolean getBoolean(String fileName, String keyName, boolean defaultValue) {
        if(TextUtils.isEmpty(fileName) || TextUtils.isEmpty(keyName)) {
            // Returns false here, not defaultValue, when either name is empty.
            return false;
        }

        SharedPreferences sp = get(fileName);
        if(sp == null) {
            return false;
        }
        return sp.getBoolean(keyName, defaultValue);
    }

    public static void putBoolean(String fileName, String keyName, boolean value) {
        if(TextUtils.isEmpty(fileName) || TextUtils.isEmpty(keyName)) {
            return;
        }

        SharedPreferences sp = get(fileName);
        if(sp == null) {
            return;
        }

        SharedPreferences.Editor editor = sp.edit();
        if(editor == null) {
            return;
        }
        editor.putBoolean(keyName, value);
        // commit() writes synchronously, so the flag is on disk when this returns.
        editor.commit();
    }
}

/*
 * Wraps one private SharedPreferences file with static helpers for string sets, strings and
 * booleans. Reads fall back to an empty HashSet, "" or false when a key is absent. Writes skip a
 * null context, key or value, and use apply(), which updates memory at once and writes to disk in
 * the background.
 */
package com.alibaba.wireless.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class SharedPrefsUtil {

    public static final String FILE_NAME = "token.txt";
    public static final String TOKEN_NAME = "tokens";
    public static final String ISSHOWTOKEN_NAME = "isShowMyToken";
    public static final String ISAPPFOREGROUND = "isappforeground";

    private static SharedPreferences getSharePrefs(Context context){
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Unlike the setters, this does not guard against a null context. A missing key yields a fresh
     * empty set rather than null.
     */
    public static Set<String> getSet(Context context,String key) {
        Set<String> tokenArrs = getSharePrefs(context).getStringSet(key,null);
        if(tokenArrs==null){
            tokenArrs = new HashSet<>();
        }
        return tokenArrs;
    }

    public static void setSet(Context context,String key, Set<String> value) {
        if(context == null || key == null || value == null){
            return;
        }
        SharedPreferences.Editor editor = getSharePrefs(context).edit();
        editor.putStringSet(key, value);
        editor.apply();
    }

    /**
     * Returns "" for an absent key, so callers cannot tell an unset key from a stored empty
     * string.
     */
    public static String getString(Context context,String key) {
        return getSharePrefs(context).getString(key, "");
    }

    public static void putBoolean(Context context,String key,boolean value) {
        if(context == null || key == null){
            return;
        }
        SharedPreferences.Editor editor = getSharePrefs(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean(Context context,String key) {
        return getSharePrefs(context).getBoolean(key, false);
    }

    public static void putString(Context context,String key, String source) {
        // An empty source is ignored, so this method can never overwrite an existing value with
        // "".
        if(context == null || key == null || TextUtils.isEmpty(source)){
            return;
        }
        SharedPreferences.Editor editor = getSharePrefs(context).edit();
        editor.putString(key, source);
        editor.apply();
    }

}

/*
 * Keeps three developer switches as booleans in the "wv_settings" preferences of the application
 * that AppUtil returns; each reads false until set. Every getter and setter fetches the
 * preferences anew, so this class holds no state of its own.
 */
package com.alibaba.wireless.windvane.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.AppUtil;

/**
 * The web container's developer switches, kept in shared preferences. Setters answer whether the value was saved.
 */
public class WVSp {

    private static final String NAME = "wv_settings";
    private static final WVSp instance = new WVSp();

    public static WVSp getInstance() {
        return instance;
    }

    private SharedPreferences sp() {
        return AppUtil.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getForceHttps() {
        return sp().getBoolean("force_https", false);
    }

    public boolean setForceHttps(boolean value) {
        // commit writes synchronously and returns whether the value reached storage, which is what
        // the setter answers; it blocks the calling thread meanwhile.
        return sp().edit().putBoolean("force_https", value).commit();
    }

    public boolean isReleaseDebugable() {
        return sp().getBoolean("release_debugable", false);
    }

    public boolean setReleaseDebugable(boolean value) {
        return sp().edit().putBoolean("release_debugable", value).commit();
    }

    public boolean isStopIntercept() {
        return sp().getBoolean("stop_intercept", false);
    }

    public boolean setStopIntercept(boolean value) {
        return sp().edit().putBoolean("stop_intercept", value).commit();
    }
}

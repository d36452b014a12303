package com.alibaba.wireless.msg.messagev2.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The message center's settings of each user (key: the login id): the notify window hours and
 * whether system message notifications ring and vibrate. Equal start and end hours (the default)
 * mean the whole day.
 */
public class MsgPreference {

    private static final String FILE = "msg_preference";
    private static MsgPreference sInstance;

    private final SharedPreferences mPrefs;

    private MsgPreference(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized MsgPreference getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MsgPreference(context);
        }
        return sInstance;
    }

    public int getStartHour(String loginId) {
        return mPrefs.getInt(loginId + "_start_hour", 0);
    }

    public int getEndHour(String loginId) {
        return mPrefs.getInt(loginId + "_end_hour", 0);
    }

    public boolean getBoolean(String loginId, String key) {
        return mPrefs.getBoolean(loginId + "_" + key, true);
    }

    public void putBoolean(String loginId, String key, boolean value) {
        mPrefs.edit().putBoolean(loginId + "_" + key, value).apply();
    }
}

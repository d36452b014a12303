package com.alibaba.wireless.msg.messagev2.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The hours of the day a user is reminded of messages (start and end hour), per login id; 7 to 23 until set.
 */
public class MsgPreference {

    private static MsgPreference sInstance;
    private final SharedPreferences mPrefs;

    private MsgPreference(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("msg_preference", Context.MODE_PRIVATE);
    }

    public static synchronized MsgPreference getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MsgPreference(context);
        }
        return sInstance;
    }

    public int getStartHour(String loginId) {
        return mPrefs.getInt(loginId + "_start_hour", 7);
    }

    public void setStartHour(String loginId, int hour) {
        mPrefs.edit().putInt(loginId + "_start_hour", hour).apply();
    }

    public int getEndHour(String loginId) {
        return mPrefs.getInt(loginId + "_end_hour", 23);
    }

    public void setEndHour(String loginId, int hour) {
        mPrefs.edit().putInt(loginId + "_end_hour", hour).apply();
    }
}

/*
 * Counts the viewer's live room closes per calendar day in private shared preferences, storing the
 * day as yyyyMMdd beside the count. When the stored day is not today, the count reads as zero, so
 * it restarts each day without any reset call.
 */
package com.alibaba.wireless.live.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * How many times today the viewer closed a live room (for the close guide).
 */
public class LiveRoomPreferences {

    private static final String NAME = "live_room";
    private static final String KEY_DAY = "close_day";
    private static final String KEY_COUNT = "close_count";
    private static LiveRoomPreferences sInstance;

    public static synchronized LiveRoomPreferences getInstance() {
        if (sInstance == null) {
            sInstance = new LiveRoomPreferences();
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return AppUtil.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public int todayCloseNum() {
        SharedPreferences sp = prefs();
        return today().equals(sp.getString(KEY_DAY, null)) ? sp.getInt(KEY_COUNT, 0) : 0;
    }

    public void addClose() {
        // Reading through todayCloseNum first means the first close of a new day writes 1 rather
        // than the old count plus one; apply saves asynchronously.
        int count = todayCloseNum() + 1;
        prefs().edit().putString(KEY_DAY, today()).putInt(KEY_COUNT, count).apply();
    }
}

package com.alibaba.wireless.ut.extra.cps;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.AppUtil;

/**
 * The CPS (commission) mark "e" that the app was last opened with, kept in the "cps_store"
 * preferences with the time it was stored. It counts for the cache interval (24 hours) from then.
 */
public class CpsStore {

    public static final long DEFAULT_CACHE_INTERVAL = 24L * 60 * 60 * 1000;

    private static final String NAME = "cps_store";
    private static final String KEY_CPS = "cps_e";
    private static final String KEY_TIME = "cps_time";

    private final SharedPreferences mSp;

    public CpsStore() {
        mSp = AppUtil.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void setCps(String cps) {
        mSp.edit().putString(KEY_CPS, cps).putLong(KEY_TIME, System.currentTimeMillis()).apply();
    }

    public String getCps() {
        return mSp.getString(KEY_CPS, null);
    }

    /** When the mark was stored (ms), 0 when never. */
    public long getCacheTime() {
        return mSp.getLong(KEY_TIME, 0L);
    }

    public long getCacheInterval() {
        return DEFAULT_CACHE_INTERVAL;
    }

    /** Whether a mark is stored and its interval has not passed. */
    public boolean inCacheTime() {
        long time = getCacheTime();
        return getCps() != null && time > 0 && System.currentTimeMillis() - time <= getCacheInterval();
    }
}

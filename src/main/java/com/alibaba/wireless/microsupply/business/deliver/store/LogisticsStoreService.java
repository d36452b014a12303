/*
 * Stores in private preferences the time of the last fetch of the companies and answers whether a
 * new fetch is due.
 */
package com.alibaba.wireless.microsupply.business.deliver.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.AppUtil;

/**
 * When the logistics companies were last fetched: the picker fetches them again once a day.
 */
public class LogisticsStoreService {
    private static final String PREFS = "logistics_store";
    private static final String KEY_TIME = "logistics_data_time";
    /**
     * 24 hours, that is 86,400,000 ms.
     */
    private static final long UPDATE_INTERVAL = 24L * 60 * 60 * 1000;

    private static SharedPreferences prefs() {
        return AppUtil.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isNeedToUpdateLogisticsData() {
        long time = prefs().getLong(KEY_TIME, 0);
        long now = System.currentTimeMillis();
        // A missing time (read as 0) is due. A time 25 h old is due and one 1 h old is not. A
        // saved time later than now, as after the clock is set back, is also due.
        return time <= 0 || now - time >= UPDATE_INTERVAL || now < time;
    }

    public static void saveLogisticsDataTime(long time) {
        prefs().edit().putLong(KEY_TIME, time).apply();
    }
}

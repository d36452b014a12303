/*
 * Keeps one-shot flags in the private "flow_gateway" preferences file. Each check both reads and
 * records its flag, so only the first caller sees true; a later call returns false until app data
 * is cleared (install) or the day changes.
 */
package com.alibaba.wireless.flowgateway.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * First start after install, and first start of the day, each answered true once.
 */
public class FirstBehaviorChecker {
    private static final String PREFS = "flow_gateway";
    private static final String KEY_INSTALLED = "installed";
    private static final String KEY_LAST_DAY = "last_open_day";

    private static SharedPreferences prefs() {
        return AppUtil.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * synchronized with apply: the in-memory value updates at once, so a second call right after
     * the first already returns false even before the write reaches disk.
     */
    public static synchronized boolean isFirstInstall() {
        SharedPreferences sp = prefs();
        if (sp.getBoolean(KEY_INSTALLED, false)) {
            return false;
        }
        sp.edit().putBoolean(KEY_INSTALLED, true).apply();
        return true;
    }

    public static synchronized boolean isTodayFirstOpen() {
        // The day key uses the device's default time zone. Locale.US keeps the digits ASCII so
        // that stored and new keys compare equal.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        SharedPreferences sp = prefs();
        // If the stored key is, say, the previous day's, the check fails, today's key is stored,
        // and the method returns true once.
        if (today.equals(sp.getString(KEY_LAST_DAY, null))) {
            return false;
        }
        sp.edit().putString(KEY_LAST_DAY, today).apply();
        return true;
    }
}

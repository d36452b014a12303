package com.alibaba.wireless;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.AppUtil;

/**
 * The app's own settings (debug switches, environment, cached splash and bar data, first entry),
 * kept in the "init_data" preferences of the application set in AppUtil.
 */
public class InitDataPre extends BasePreferences {

    private static final String NAME = "init_data";
    private static final String KEY_FIRST_ENTER_VERSION = "first_enter_app_version";

    private static volatile InitDataPre sInstance;

    public static InitDataPre getInstance() {
        if (sInstance == null) {
            synchronized (InitDataPre.class) {
                if (sInstance == null) {
                    sInstance = new InitDataPre();
                }
            }
        }
        return sInstance;
    }

    @Override
    protected String getPreferenceName() {
        return NAME;
    }

    @Override
    protected SharedPreferences sp() {
        return AppUtil.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public void setLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    /** Stores the app version the user has entered; see isFirstEnterAPP. */
    public void setFirstEnterAPP(String version) {
        setString(KEY_FIRST_ENTER_VERSION, version);
    }

    /** True while the stored entered version differs from the given (current) one. */
    public boolean isFirstEnterAPP(String version) {
        String entered = getString(KEY_FIRST_ENTER_VERSION, null);
        return entered == null || !entered.equals(version);
    }
}

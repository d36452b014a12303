/*
 * A process-wide singleton holds one handle to the private common_preferences file. The handle is
 * opened from the application context, so no Activity is held by it. Missing keys read as null or
 * false, and writes are applied asynchronously.
 */
package com.alibaba.wireless;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared settings of the app's modules (environment, guides shown, url lists), kept in the
 * "common_preferences" preferences.
 */
public class CommonPreferences {

    private static final String NAME = "common_preferences";

    /**
     * Volatile, with the second null check under the lock, so the instance is built only once and
     * its finished state is seen by every thread; once the instance exists, the context passed on
     * later calls is ignored.
     */
    private static volatile CommonPreferences sInstance;

    private final SharedPreferences mSp;

    private CommonPreferences(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static CommonPreferences getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CommonPreferences.class) {
                if (sInstance == null) {
                    sInstance = new CommonPreferences(context);
                }
            }
        }
        return sInstance;
    }

    public String getString(String key) {
        return mSp.getString(key, null);
    }

    public void setString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return mSp.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }
}

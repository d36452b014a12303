/*
 * Every read and write goes through sp(), which opens the subclass-named private preference file
 * from mContext on each call. Missing keys read as false or null unless a default is given. Writes
 * use apply, so they show at once in memory and reach disk in the background.
 */
package com.alibaba.wireless;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of the app's small preference files: a subclass names its file and sets mContext.
 */
public abstract class BasePreferences {

    /**
     * Must be set before the first get or set, because sp() uses it directly and a null context
     * throws there.
     */
    protected Context mContext;

    protected abstract String getPreferenceName();

    protected SharedPreferences sp() {
        return mContext.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return sp().getString(key, null);
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void setString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}

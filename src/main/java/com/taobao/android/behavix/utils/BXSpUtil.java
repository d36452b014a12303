/*
 * Wraps one private SharedPreferences file, named by getGroupName, behind a process-wide singleton
 * for string and long values. Every accessor fetches the application from BehaviX and opens the
 * file lazily on first use; after that the same instance is reused. putString and putLong write
 * with apply, while remove writes with commit and returns false only for a null key.
 */
package com.taobao.android.behavix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.android.behavix.BehaviX;

public class BXSpUtil {

    private static BXSpUtil sInstance = new BXSpUtil();

    /**
     * The constructor is protected, so a subclass can override getGroupName to use a different
     * file name.
     */
    protected BXSpUtil() {
    }

    public static BXSpUtil getInstance() {
        return sInstance;
    }

    private SharedPreferences sp;

    private SharedPreferences getSp(Context context) {
        // The file is opened once, so getGroupName is read only on the first call and later
        // contexts are ignored.
        if (sp == null) {
            sp = context.getSharedPreferences(getGroupName(), Context.MODE_PRIVATE);
        }
        return sp;
    }

    public void putString(String key, String value) {
        SharedPreferences sp = getSp(BehaviX.getApplication());
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key, String def) {
        SharedPreferences sp = getSp(BehaviX.getApplication());
        return sp.getString(key, def);
    }

    public String getString(String key) {
        // A missing key yields the empty string, not null.
        return getString(key, "");
    }

    public void putLong(String key, long value) {
        SharedPreferences sp = getSp(BehaviX.getApplication());
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public long getLong(String key, long def) {
        SharedPreferences sp = getSp(BehaviX.getApplication());
        return sp.getLong(key, def);
    }

    public boolean remove(String key) {
        if (key == null) {
            return false;
        } else {
            SharedPreferences sp = getSp(BehaviX.getApplication());
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            editor.commit();
            return true;
        }
    }

    protected String getGroupName() {
        return "behavix_local";
    }
}

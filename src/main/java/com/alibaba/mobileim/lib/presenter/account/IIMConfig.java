/*
 * Reads and writes typed preferences in two scopes. The plain methods act on the account's own
 * store and the Common ones on a store shared across the SDK, and each method takes a Context to
 * reach its store. Every account getter takes a default; of the common getters only the int one
 * has an overload with a default.
 */
package com.alibaba.mobileim.lib.presenter.account;

import android.content.Context;

/**
 * Preferences of an account (kept per account id) and common preferences of the SDK.
 */
public interface IIMConfig {

    void setIntPrefs(Context context, String key, int newValue);
    void setLongPrefs(Context context, String key, long newValue);
    void setBooleanPrefs(Context context, String key, boolean newValue);
    void setStringPrefs(Context context, String key, String newValue);
    int getIntPrefs(Context context, String key, int defaultValue);
    long getLongPrefs(Context context, String key, long defaultValue);
    boolean getBooleanPrefs(Context context, String key, boolean defaultValue);
    String getStringPrefs(Context context, String key, String defaultValue);
    void setCommonIntPrefs(Context context, String key, int newValue);
    void setCommonLongPrefs(Context context, String key, long newValue);
    void setCommonBooleanPrefs(Context context, String key, boolean newValue);
    void setCommonStringPrefs(Context context, String key, String newValue);
    /**
     * The common int getter comes in two forms: without a default and with the caller's default.
     */
    int getCommonIntPrefs(Context context, String key);
    int getCommonIntPrefs(Context context, String key, int defValue);
    long getCommonLongPrefs(Context context, String key);
    boolean getCommonBooleanPrefs(Context context, String key);
    String getCommonStringPrefs(Context context, String key);
    void removeKey(Context context,String key);
}

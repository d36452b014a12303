/*
 * A lazily built singleton. getUserId and getSid read LoginStorage on every call, so they follow
 * sign-in and logout with no copy kept here. The cookie injection count lives in the private
 * b2b_session preferences and reads 0 until it is set.
 */
package com.alibaba.wireless.common.user.mobile.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.user.LoginStorage;

/**
 * The app's view of the current session for the cookie injection: ids come from LoginStorage,
 * the injection counter is kept in SharedPreferences.
 */
public class SessionManager {
    private static SessionManager instance;
    private final SharedPreferences preferences;

    private SessionManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("b2b_session", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized on the class so only one instance is built; the first caller's application
     * context is kept and later contexts are ignored.
     */
    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SessionManager(context);
        }
        return instance;
    }

    public String getUserId() {
        return LoginStorage.getInstance().getUserId();
    }

    public String getSid() {
        return LoginStorage.getInstance().getSid();
    }

    public int getInjectCookieCount() {
        return preferences.getInt("inject_cookie_count", 0);
    }

    public void setInjectCookieCount(int count) {
        preferences.edit().putInt("inject_cookie_count", count).apply();
    }
}

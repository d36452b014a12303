/*
 * Stores the auto-login fields in one private SharedPreferences file through pairs of static
 * setters and getters. Every call looks the file up again from IMChannel's application. Every
 * setter writes with apply, so a value read right after is already the new one while the disk
 * write finishes later. Missing values read as empty strings, 0 or false.
 */
package com.alibaba.mobileim.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.mobileim.channel.IMChannel;

/**
 * Keeps what an automatic login needs (user id, app key, token, password type, app id,
 * account type) and whether the user logged out, across process starts.
 */
public class IMAutoLoginInfoStoreUtil {

    /**
     * These are the values setAccounntType is expected to store. Neither is 0, which
     * getAccountType returns when nothing was stored, so "no type yet" stays distinguishable.
     */
    public static final int ACCOUNT_TYPE_TAOBAO = 1;
    public static final int ACCOUNT_TYPE_OPENIM = 2;

    private static final String PREFS = "ywAutoLoginInfo";
    private static final String KEY_USER_ID = "loginUserId";
    private static final String KEY_TOKEN = "loginToken";
    private static final String KEY_APPKEY = "appkey";
    private static final String KEY_PWD_TYPE = "pwdType";
    private static final String KEY_APP_ID = "appId";
    private static final String KEY_ACCOUNT_TYPE = "accountType";
    private static final String KEY_HAS_LOGOUT = "hasLogout";

    /**
     * The Application from IMChannel is dereferenced at once, so no method of this class can run
     * before IMChannel has it.
     */
    private static SharedPreferences prefs() {
        Context context = IMChannel.getApplication();
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Each setter opens its own editor for one key, so saving several login fields is several
     * separate writes, and a reader in between can see only some of them.
     */
    public static void setLoginUserId(String userId) {
        prefs().edit().putString(KEY_USER_ID, userId).apply();
    }

    public static String getLoginUserId() {
        return prefs().getString(KEY_USER_ID, "");
    }

    public static void setLoginToken(String token) {
        prefs().edit().putString(KEY_TOKEN, token).apply();
    }

    public static String getLoginToken() {
        return prefs().getString(KEY_TOKEN, "");
    }

    public static void setAppkey(String appkey) {
        prefs().edit().putString(KEY_APPKEY, appkey).apply();
    }

    public static String getAppkey() {
        return prefs().getString(KEY_APPKEY, "");
    }

    /**
     * As with setAppId and setAccounntType, 0 is also the getter's default, so storing 0 reads
     * back the same as storing nothing.
     */
    public static void setPwdType(int pwdType) {
        prefs().edit().putInt(KEY_PWD_TYPE, pwdType).apply();
    }

    public static int getPwdType() {
        return prefs().getInt(KEY_PWD_TYPE, 0);
    }

    public static void setAppId(int appId) {
        prefs().edit().putInt(KEY_APP_ID, appId).apply();
    }

    public static int getAppId() {
        return prefs().getInt(KEY_APP_ID, 0);
    }

    public static void setAccounntType(int accountType) {
        prefs().edit().putInt(KEY_ACCOUNT_TYPE, accountType).apply();
    }

    public static int getAccountType() {
        return prefs().getInt(KEY_ACCOUNT_TYPE, 0);
    }

    /** A successful login clears the logout mark, so the next start logs in again. */
    public static void setHasLogined() {
        prefs().edit().putBoolean(KEY_HAS_LOGOUT, false).apply();
    }

    public static void setHasLogout() {
        prefs().edit().putBoolean(KEY_HAS_LOGOUT, true).apply();
    }

    /**
     * Defaults to false, so on a fresh install with nothing stored the user counts as not logged
     * out.
     */
    public static boolean getHasLogout() {
        return prefs().getBoolean(KEY_HAS_LOGOUT, false);
    }
}

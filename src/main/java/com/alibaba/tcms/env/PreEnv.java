/*
 * Supplies the pre-release environment settings; unlike DevEnv, the push IP list comes only from
 * the app's default SharedPreferences, with no fixed addresses in front of it.
 */
package com.alibaba.tcms.env;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreEnv implements TCMEnv {

    // 提供用于预发环境
    public static final String PUSH_IP_LIST_PRE_KEY = "push_ip_list_pre_key";
    /**
     * Unlike DevEnv's default, this value already carries a port.
     */
    public static final String DEFAULT_LOGIN_IP = "203.0.113.21:443";
    // 分配url的地址
    public static final String ALLOT_URL_KEY = "allot.pre.push.example";

    @Override
    public String getLogUploadUrl() {
        return "http://logs.push.example/pushlogsrv";
    }

    @Override
    public String getIpList(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Before the first saveIpList call, callers get an empty string here, not null.
        return sp.getString(PUSH_IP_LIST_PRE_KEY, "");
    }

    @Override
    public void saveIpList(Context context, String ipStr) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(PUSH_IP_LIST_PRE_KEY, ipStr);
        // apply() writes to disk asynchronously, but a getIpList right after still sees the new
        // value because the in-memory preferences change at once.
        edit.apply();
    }

    @Override
    public String getAllotUrl() {
        return ALLOT_URL_KEY;
    }

    @Override
    public String getDefaultIp() {
        return DEFAULT_LOGIN_IP;
    }
}

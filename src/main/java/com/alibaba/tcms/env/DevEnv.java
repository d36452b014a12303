/*
 * Supplies the development-environment server settings: fixed endpoints, plus a push IP list made
 * of a hard-coded prefix followed by whatever saveIpList last stored in the "tcms_setting_sp"
 * preferences file.
 */
package com.alibaba.tcms.env;

import android.content.Context;
import android.content.SharedPreferences;

public class DevEnv implements TCMEnv {
    // 提供用于测试的服务器地址
    public static final String DEFAULT_LOGIN_IP = "10.125.5.71";
    /**
     * Entries are host:port pairs separated by commas, and the trailing comma lets getIpList
     * append the saved list directly without adding its own separator.
     */
    public static final String LAST_IPS = DEFAULT_LOGIN_IP + ":13000," + DEFAULT_LOGIN_IP + ":80,"
            + DEFAULT_LOGIN_IP + ":443,";  // 最后为","
    public static final String PUSH_IP_LIST_DEV_KEY = "push_ip_list_dev_key";
    public static final String ALLOT_URL_KEY = "";

    @Override
    public String getLogUploadUrl() {
        return "http://10.232.136.85:8082/pushlogsrv";
    }

    @Override
    public String getIpList(Context context) {
        SharedPreferences sp = context.getSharedPreferences("tcms_setting_sp", Context.MODE_PRIVATE);
        // With nothing saved, the default "" makes the result just LAST_IPS, so the three fixed
        // addresses always come first in the list.
        return LAST_IPS + sp.getString(PUSH_IP_LIST_DEV_KEY, "");
    }

    @Override
    public void saveIpList(Context context, String ipStr) {
        SharedPreferences sp = context.getSharedPreferences("tcms_setting_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(PUSH_IP_LIST_DEV_KEY, ipStr);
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

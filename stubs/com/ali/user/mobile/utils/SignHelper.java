// Stand-in for the sign-in SDK (not served): builds the text a device-token signature covers.
package com.ali.user.mobile.utils;

import java.util.Map;

public class SignHelper {
    public static final String KEY_APPKEY = "appKey";
    public static final String KEY_APPVERSION = "appVersion";
    public static final String KEY_HAVANAID = "havanaId";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_AUTOLOGINTOKEN = "autoLoginToken";
    public static final String KEY_SDKVERSION = "sdkVersion";

    public static void addKey(Map<String, String> map, String key, String value) {
        if (key != null && value != null) {
            map.put(key, value);
        }
    }
}

/*
 * Keeps one shared map of request parameters. Device model, manufacturer, platform, OS SDK level
 * and app version are filled once when the class loads, and callers may add more entries with
 * putGlobalParam. getParams refreshes the network type, user id and device id on every call before
 * returning the map.
 */
package com.alibaba.wireless.util;

import android.os.Build;

import java.util.HashMap;

import mtopsdk.mtop.global.SDKConfig;

public class GlobalParam {
    public static final String APP_VERSION = "appVersion";
    public static final String BUILD_PLANTFORM = "platform";
    public static final String BUILD_VERSION = "osVersion";
    public static final String BUILD_MODEL = "model";
    public static final String BUILD_MANUFACTURER = "manufacturer";

    public static final String DEVICE_ID = "deviceId";
    public static final String NET_TYPE = "netType";

    public static final String LOCATION_CITY = "city";

    public static final String USER_ID = "userId";

    /**
     * A plain HashMap with no synchronization. getParams hands out this same instance, so changes
     * a caller makes to it persist for later callers.
     */
    private static HashMap<String, String> params = new HashMap<String, String>();

    static {
        params.put(BUILD_MODEL, Build.MODEL);
        params.put(BUILD_MANUFACTURER, Build.MANUFACTURER);
        params.put(BUILD_PLANTFORM, "android");
        params.put(BUILD_VERSION, Build.VERSION.SDK);
        params.put(APP_VERSION, AppUtil.getVersionName());
    }

    public static void putGlobalParam(String key, String value) {
        params.put(key, value);
    }

    public static HashMap<String, String> getParams() {
        params.put(GlobalParam.NET_TYPE, NetWorkUtils.getNetWork());
        // When no login info has been set, LoginUtil supplies a stub whose user id is null, so
        // this entry is stored as null.
        String userId = LoginUtil.getLoginInfo().getUserId();
        params.put(GlobalParam.USER_ID, userId);
        params.put(GlobalParam.DEVICE_ID, SDKConfig.getInstance().getGlobalDeviceId());
        return params;
    }
}

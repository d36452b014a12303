/*
 * Returns a device ID for the app, preferring the one already stored in the mtop SDK's global
 * config and otherwise fetching it from the SDK's own device-ID manager before caching it back
 * into that config. A single lazily created instance is shared across the process, and both
 * lookups are synchronized on it, so concurrent callers wait behind one fetch.
 */
package com.alibaba.wireless.util.device;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;

import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.global.SDKConfig;

public class DeviceIDManager {
    private static DeviceIDManager sInstance;

    public static synchronized DeviceIDManager getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceIDManager();
        }
        return sInstance;
    }

    private DeviceIDManager() {
    }

    public synchronized String getDeviceID(Context context) {
        String appDeviceId = SDKConfig.getInstance().getGlobalDeviceId();
        if (TextUtils.isEmpty(appDeviceId)) {
            try {
                if(context == null){
                    context = AppUtil.getApplication();
                }
                String appkey = AppUtil.getAppKey();
                // Blocks for at most 3 seconds; a timeout or error skips the caching step and
                // lands in the catch, so the method returns null and the next call tries again.
                appDeviceId = mtopsdk.mtop.deviceid.DeviceIDManager.getInstance().getDeviceID(context, appkey).get(3, TimeUnit.SECONDS);
                SDKConfig.getInstance().setGlobalDeviceId(appDeviceId);
            } catch (Exception e) {
                Log.e("DeviceIdManager", e.getMessage(), e);
                appDeviceId = null;
            }
        }
        return appDeviceId;
    }

    public synchronized String getLocalDeviceID(Context context) {
        // Gives exactly the same result as getDeviceID; no separate local source is consulted.
        return getDeviceID(context);
    }
}

/*
 * Checks the device's current connection for the video screens through ConnectivityManager.
 */
package com.alibaba.wireless.video.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks of the video screens.
 */
public class NetWorkUtil {

    /** Whether the active connection is WiFi. */
    public static boolean isWiFiActive(Context context) {
        // A null context or a missing service gives false instead of throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only a connected active WiFi network gives true; a network that is still connecting, or
        // of any other type, gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}

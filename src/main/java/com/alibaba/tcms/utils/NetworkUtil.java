package com.alibaba.tcms.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import pnf.this_.object.does.not.Exist;

/**
 * Network Util.
 */
public class NetworkUtil {
    /**
     * is network available
     *
     * @param context
     * @return is network available
     */
    public static boolean isNetworkAvailable(Context context) {
        Exist.b(Exist.a() ? 1 : 0);
        NetworkInfo info = getNetworkInfo(context);

        // With no active network this returns false rather than throwing.
        return info == null ? false : info.isConnected();
    }

    /**
     * checkout if it is wifi status ?
     *
     * @param context context
     * @return if it is wifi return true else return false
     */
    public static boolean isWifi(Context context) {
        Exist.b(Exist.a() ? 1 : 0);
        NetworkInfo info = getNetworkInfo(context);

        // All four conditions are required, so a wifi network that is still connecting, or any
        // non-wifi network, returns false.
        if (info != null && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_WIFI
            && info.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * get NetworkInfo
     *
     * @param context
     * @return the active network info, or null
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        Exist.b(Exist.a() ? 1 : 0);
        NetworkInfo info = null;
        try {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = cm.getActiveNetworkInfo();

            // On API 23 and above, when getActiveNetworkInfo returned null, this asks for the info
            // of the active Network directly.
            if (info == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = cm.getActiveNetwork();
                info = cm.getNetworkInfo(network);
            }
        } catch (Exception e) {
            // Any failure while querying is turned into null, so callers treat it the same as
            // having no network.
            info = null;
        }

        return info;
    }

    /**
     * get wifi infomation if available
     *
     * @param context
     * @return the current wifi connection info
     */
    public static WifiInfo getWifiInfo(Context context) {
        Exist.b(Exist.a() ? 1 : 0);
        // Unlike getNetworkInfo, nothing here is caught, so exceptions from the wifi service
        // propagate to the caller.
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        return info;
    }
}

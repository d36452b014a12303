/*
 * Classifies the active connection as one of the NetWork strings: wifi, 2g, 3g, 4g, or none when
 * there is no active network or the type is not recognized. getNetWork uses the application
 * context from AppUtil, while getNetType takes the caller's context and also tolerates a missing
 * connectivity service or subtype name; getNetConnType simply delegates to getNetType. Mobile
 * subtype names are lowercased and then tested against the 2g, 3g and 4g lists in that order.
 * isAvailable separately reports whether the active network is connected.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class NetWorkUtils {
    /**
     * Matched against NetworkInfo.getTypeName after it has been lowercased.
     */
    private static final String WIFI = "wifi";
    private static final String MOBILE = "mobile";

    /**
     * Lowercased subtype names classified as 4g.
     */
    private static final String LTE = "lte";
    private static final String UMB = "umb";
    private static final String HSPA_PLUS = "hspa+";

    /**
     * Lowercased subtype names classified as 2g.
     */
    private static final String GSM = "gsm";
    private static final String GPRS = "gprs";
    private static final String EDGE = "edge";

    /**
     * Lowercased subtype names classified as 3g.
     */
    private static final String CDMA = "cdma";
    private static final String UMTS = "umts";
    private static final String ONEXRTT = "1xrtt";
    private static final String EHRPD = "ehrpd";
    private static final String EVDO0 = "evdo0";
    private static final String EVDOA = "evdoa";
    private static final String EVDOB = "evdob";
    private static final String HSUPA = "hsupa";
    private static final String HSDPA = "hsdpa";
    private static final String HSPA = "hspa";

    public static String getNetWork() {
        ConnectivityManager cManager = (ConnectivityManager) AppUtil.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Starts as "none"; only a wifi or mobile type name replaces it.
        String info_2 = "none";

        NetworkInfo info = cManager.getActiveNetworkInfo();
        if (info != null) {
            String typeName = info.getTypeName();
            if (TextUtils.isEmpty(typeName)) {
                info_2 = "none";
            } else {
                typeName = typeName.toLowerCase();
                if (typeName.equals(WIFI)) {
                    info_2 = NetWork.TYPE_WIFI;
                } else if (typeName.equals(MOBILE)) {
                    // The subtype name is lowercased before matching, so "LTE" becomes "lte" and
                    // maps to 4g.
                    String subName = info.getSubtypeName().toLowerCase();
                    info_2 = getMoblieType(subName);
                } else {
                    info_2 = "none";
                }
            }
        }
        return info_2;

    }

    /** getNetWork for the given context. */
    public static String getNetType(Context context) {
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both report none.
        NetworkInfo info = cManager == null ? null : cManager.getActiveNetworkInfo();
        if (info == null || TextUtils.isEmpty(info.getTypeName())) {
            return NetWork.TYPE_NONE;
        }
        String typeName = info.getTypeName().toLowerCase();
        if (typeName.equals(WIFI)) {
            return NetWork.TYPE_WIFI;
        } else if (typeName.equals(MOBILE)) {
            // A null subtype becomes the empty string, which is in no list and therefore yields
            // none.
            String subName = info.getSubtypeName() == null ? "" : info.getSubtypeName().toLowerCase();
            return getMoblieType(subName);
        }
        return NetWork.TYPE_NONE;
    }

    /** The connection type, as getNetType gives it. */
    public static String getNetConnType(Context context) {
        return getNetType(context);
    }

    /** Whether a network is connected. */
    public static boolean isAvailable(Context context) {
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cManager == null ? null : cManager.getActiveNetworkInfo();
        // Requires an active network that reports itself connected; a network that is still
        // connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    private static boolean has3g(String name) {
        // Only CDMA is a prefix match, so any subtype name beginning with "cdma" counts as 3g;
        // every other name must match exactly.
        return name.startsWith(CDMA) || name.equals(UMTS) || name.equals(ONEXRTT)
                || name.equals(EHRPD) || name.equals(EVDO0) || name.equals(EVDOA)
                || name.equals(EVDOB) || name.equals(HSUPA) || name.equals(HSDPA)
                || name.equals(HSPA);
    }

    private static boolean has4g(String name) {
        return name.equals(LTE) || name.equals(UMB) || name.equals(HSPA_PLUS);
    }

    private static String getMoblieType(String name) {
        // The 2g test runs first, then 3g, then 4g. "hspa" maps to 3g and "hspa+" to 4g, and a
        // name in none of the lists maps to none.
        return has2g(name) ? NetWork.TYPE_2G : (has3g(name) ? NetWork.TYPE_3G : (has4g(name) ? NetWork.TYPE_4G : NetWork.TYPE_NONE));
    }

    private static boolean has2g(String name) {
        return name.equals(GSM) || name.equals(GPRS) || name.equals(EDGE);
    }

    /**
     * The values returned by every classification method. TYPE_WIFI is the same text as the
     * lowercased wifi type name.
     */
    public interface NetWork {
        String TYPE_WIFI = "wifi";
        String TYPE_2G = "2g";
        String TYPE_3G = "3g";
        String TYPE_4G = "4g";
        String TYPE_NONE = "none";
    }
}

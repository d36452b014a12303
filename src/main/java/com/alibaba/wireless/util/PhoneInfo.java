/*
 * Answers questions about the device from system services, Build fields and /proc/cpuinfo, and
 * catches failures so that callers get a fallback value instead of an exception. Both network
 * getters go through activeNetwork, which yields null for a null context, a missing service or any
 * exception, and treat that null as no connection. Maker checks go through isMaker. The id getters
 * come in pairs: each getOriginal method folds a missing, empty or refused id into null, and the
 * matching plain getter turns that null into "".
 */
package com.alibaba.wireless.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Facts about the phone: network state, maker and model, system version and the device ids
 * the app may read. Ids the system refuses (newer systems give apps no IMEI, IMSI, serial or
 * MAC) come back as "" from the getters and as null from the getOriginal ones.
 */
public class PhoneInfo {

    /** True when a network is connected. */
    public static boolean checkNetWork(Context context) {
        // Null covers every failure in activeNetwork, so a lookup that threw is reported the same
        // as no network.
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** "WIFI", "2G", "3G", "4G", "5G", "MOBILE" for another mobile network, or "NONE". */
    public static String getNetworkType2(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is still connecting also counts as "NONE".
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Only a connection that is not Wi-Fi gets here, and it is sorted by subtype alone; e.g.
        // subtype NETWORK_TYPE_HSPAP gives "3G", while a subtype matching none of the cases, such
        // as NETWORK_TYPE_UNKNOWN (0), gives "MOBILE" even when the connection is not cellular.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }

    /**
     * Any exception from the service, including a refused permission, becomes null like a missing
     * service.
     */
    @SuppressLint("MissingPermission")
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isXiaomiLauncher() {
        return isMaker("xiaomi");
    }

    /**
     * Both makers' names count, so a device reporting either one passes.
     */
    public static boolean isHuaweiLauncher() {
        return isMaker("huawei") || isMaker("honor");
    }

    public static boolean isVivoLauncher() {
        return isMaker("vivo");
    }

    public static boolean isOPPO() {
        return isMaker("oppo");
    }

    /**
     * A match in either field is enough; e.g. MANUFACTURER "HUAWEI" with BRAND "HONOR" passes both
     * isMaker("huawei") and isMaker("honor"). Calling equalsIgnoreCase on the literal means a null
     * Build field gives false instead of throwing.
     */
    private static boolean isMaker(String name) {
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }

    public static String getAndroidId(Context context) {
        try {
            // A null context throws inside the try and ends up as "".
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImei(Context context) {
        String imei = getOriginalImei(context);
        return imei == null ? "" : imei;
    }

    public static String getImsi(Context context) {
        String imsi = getOriginalImsi(context);
        return imsi == null ? "" : imsi;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getOriginalImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            // An empty id is folded into null too, so callers see a single "no id" value.
            return TextUtils.isEmpty(id) ? null : id;
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getOriginalImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getSubscriberId();
            return TextUtils.isEmpty(id) ? null : id;
        } catch (Exception e) {
            return null;
        }
    }

    /** The system gives apps no MAC address any more; "" then. */
    @SuppressLint("HardwareIds")
    public static String getLocalMacAddress(Context context) {
        try {
            android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            // A null manager or connection info both leave mac null, which the next line turns
            // into "".
            String mac = wm == null || wm.getConnectionInfo() == null ? null : wm.getConnectionInfo().getMacAddress();
            // Newer systems return this fixed address instead of the real one, so it is treated
            // like null.
            return mac == null || "02:00:00:00:00:00".equals(mac) ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialNum() {
        try {
            // From Android O, getSerial needs a permission and throws without it; the catch turns
            // that into "". Build.UNKNOWN is also mapped to "".
            String sn = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
            return sn == null || Build.UNKNOWN.equals(sn) ? "" : sn;
        } catch (Exception e) {
            return "";
        }
    }

    /** The "Hardware" (or else "Processor") line of /proc/cpuinfo, or "". */
    public static String getCPUInfo() {
        BufferedReader reader = null;
        String processor = "";
        try {
            // The finally block closes the reader on every exit path, including the early return
            // from inside the loop.
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // Lines without a colon, such as the blank lines between processor blocks, are
                // skipped.
                if (colon < 0) continue;
                String key = line.substring(0, colon).trim();
                if ("Hardware".equals(key)) {
                    // "Hardware" wins as soon as it is seen, wherever it appears in the file.
                    return line.substring(colon + 1).trim();
                }
                // Only the first "Processor" or "model name" value is kept as a fallback, and the
                // key match is case-sensitive; e.g. lines "processor : 0", "model name : X",
                // "Hardware : Y" return Y, and without the Hardware line they return X.
                if (processor.isEmpty() && ("Processor".equals(key) || "model name".equals(key))) {
                    processor = line.substring(colon + 1).trim();
                }
            }
        } catch (Exception e) {
            // no cpuinfo
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        // This is "" when the file cannot be read or neither fallback key was found.
        return processor;
    }
}

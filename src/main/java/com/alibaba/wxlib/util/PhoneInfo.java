/*
 * Collects device identifiers and build facts: telephony IDs, Wi-Fi MAC, Android ID, model, brand,
 * CPU name, serial number and SDK level. Each identifier lookup that goes through a system service
 * or a permission catches any Throwable, including SecurityException, and returns null. Callers
 * therefore get null rather than an exception. Model, brand and SDK level are plain Build fields
 * read directly.
 */
package com.alibaba.wxlib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Hardware facts of this device that the push channel registers with. Identifiers the system
 * withholds (no permission, no SIM) come back null.
 */
public class PhoneInfo {

    /**
     * SuppressLint only silences lint; the permission is still checked at run time, and a refusal
     * ends in the catch below.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getOriginalImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // tm is null when the telephony service isn't available, and getDeviceId itself can
            // return null, e.g. on a device without telephony.
            return tm == null ? null : tm.getDeviceId();
        } catch (Throwable e) {
            return null;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getOriginalImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getSubscriberId();
        } catch (Throwable e) {
            return null;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getLocalMacAddress(Context context) {
        try {
            // The WifiManager is taken from the application context rather than the caller's
            // context, so the service doesn't hold on to an Activity.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Every step is null-checked, so a missing Wi-Fi service or missing connection info
            // yields null instead of an exception.
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            return info == null ? null : info.getMacAddress();
        } catch (Throwable e) {
            return null;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * The "Hardware" (or else "Processor") line of /proc/cpuinfo, or null.
     */
    public static String getCPUInfo() {
        BufferedReader reader = null;
        String processor = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines without a colon carry no key and value, so they are skipped.
                int idx = line.indexOf(':');
                if (idx < 0) {
                    continue;
                }
                String key = line.substring(0, idx).trim();
                // "Hardware" wins at once, wherever it appears, e.g. "Processor : A" followed by
                // "Hardware : B" gives "B".
                if ("Hardware".equals(key)) {
                    return line.substring(idx + 1).trim();
                }
                // Only the first "Processor" or "model name" line is kept, as the fallback
                // returned after the whole file is read; a file with only "model name : X" gives
                // "X".
                if (processor == null && ("Processor".equals(key) || "model name".equals(key))) {
                    processor = line.substring(idx + 1).trim();
                }
            }
        } catch (IOException e) {
            // no cpuinfo
        } finally {
            // Runs on every path, including the early return inside the loop, so the file is
            // always closed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return processor;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialNum() {
        try {
            // From API 26 the serial number comes from Build.getSerial(), which needs a permission
            // and throws SecurityException without it; that exception is caught below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return Build.getSerial();
            }
            // Before API 26 the serial number is read from the Build.SERIAL field, with no
            // permission check.
            return Build.SERIAL;
        } catch (Throwable e) {
            return null;
        }
    }

    public static int getOsVersion() {
        return Build.VERSION.SDK_INT;
    }
}

/*
 * Static helpers over one private preferences file that holds the feature switch and the mode
 * under separate keys, plus a check of the current wifi network. FeedbackMgr.start reads the
 * switch through isOpened, so writing FLAG_OPENED with setFD is what lets later starts create the
 * manager.
 */
package com.alibaba.wireless.voiceofusers.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 配置类
 */
public class FDSettings {

    /**
     * 获得状态：是否开启过
     * @param context
     * @return
     * -1：未设置
     * 0：false
     * 1：true
     */
    public static int isOpened(Context context) {
        SharedPreferences spf = context.getSharedPreferences("alibaba_voiceofusers_settings", Context.MODE_PRIVATE);
        // Returns FLAG_INIT when the key was never written, so a fresh install reads as "not set",
        // not as closed.
        return spf.getInt("com.alibaba.wireless.voiceofusers.FDSettings_Open", FDConsts.FLAG_INIT);
    }

    /**
     * 设置状态：是否开启
     * @param context
     * @param value -1：未设置、0：false、1：true
     */
    public static void setFD(Context context, int value) {
        // Values outside -1, 0 and 1 are silently ignored; for example, setFD(ctx, 2) stores
        // nothing. Writing FLAG_INIT makes isOpened read as "never set" again.
        if (value == FDConsts.FLAG_INIT
                || value == FDConsts.FLAG_CLOSED
                || value == FDConsts.FLAG_OPENED) {
            SharedPreferences spf = context.getSharedPreferences("alibaba_voiceofusers_settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = spf.edit();
            editor.putInt("com.alibaba.wireless.voiceofusers.FDSettings_Open", value);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a following isOpened already sees the new value.
            editor.apply();
        }
    }

    /**
     * Unlike setFD, any integer is stored without a range check.
     */
    public static void setMode(Context context, int mode) {
        SharedPreferences spf = context.getSharedPreferences("alibaba_voiceofusers_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putInt("com.alibaba.wireless.voiceofusers.FDSettings_Mode", mode);
        editor.apply();
    }

    public static int getMode(Context context) {
        SharedPreferences spf = context.getSharedPreferences("alibaba_voiceofusers_settings", Context.MODE_PRIVATE);
        return spf.getInt("com.alibaba.wireless.voiceofusers.FDSettings_Mode", FDConsts.MODE_INIT);
    }

    /**
     * 是否在阿里内网wifi
     */
    public static boolean isAliWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        //获取当前wifi信息
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        // No connection info means the check reports false.
        if (wifiInfo == null) {
            return false;
        }
        // getSSID can return the network name wrapped in double quotes, so both the quoted and
        // unquoted forms are accepted.
        if ("\"alibaba-inc\"".equals(wifiInfo.getSSID())) {
            return true;
        }
        if ("alibaba-inc".equals(wifiInfo.getSSID())) {
            return true;
        }
        return false;
    }

}

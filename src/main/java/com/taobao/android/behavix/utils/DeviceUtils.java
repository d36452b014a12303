/*
 * Decides whether this device's performance tier appears in the comma-separated allow list from
 * the memory switch, and caches the verdict in a static Boolean until clear resets it.
 * getDeviceLevel maps the stored integer tier to the letter that list entries are compared
 * against.
 */
package com.taobao.android.behavix.utils;

import android.text.TextUtils;

import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.application.common.ApmManager;

public class DeviceUtils {

    private static Boolean sIsSupportWalle;

    public static boolean isSupportWalle() {
        if (sIsSupportWalle != null) {
            // 直接返回缓存的结果，只需要判断一次即可
            return sIsSupportWalle;
        }

        String supportDeviceLevel = BehaviXSwitch.MemorySwitch.getSupportDeviceLevel();
        // This early return does not cache anything, so the switch is reread on every call while
        // it stays empty.
        if (TextUtils.isEmpty(supportDeviceLevel)) { // 兜底一下，如果此处为空，就不限制
            return true;
        }

        String deviceLevel = getDeviceLevel();
        // Entries are compared exactly, so a list such as "h, m" with a space would not match "m".
        String[] allowedDevices = supportDeviceLevel.split(",");

        sIsSupportWalle = false;
        for (String device : allowedDevices) {
            if (TextUtils.equals(device, deviceLevel)) {
                sIsSupportWalle = true;
                break;
            }
        }

        return sIsSupportWalle != null && sIsSupportWalle;
    }

    public static void clear() {
        sIsSupportWalle = null;
    }

    public static String getDeviceLevel() {
        String deviceLevel = "h";
        try {
            int deviceLevelInt = ApmManager.getAppPreferences().getInt("deviceLevel", -1);
            if (deviceLevelInt != 0) {
                // The mapping is 0 to h, 1 to m, and any other value, including the missing-value
                // default -1, to l.
                deviceLevel = (deviceLevelInt == 1) ?  "m" : "l";
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return deviceLevel;
    }
}

// Stand-in for the analytics SDK (not served): facts about the device, with the device id ("UTDID") of the UT device-id stand-in.
package com.alibaba.analytics.utils;

import android.content.Context;
import android.os.Build;

import com.ta.utdid2.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

public class UTMCDevice {

    public static Map<String, String> getDeviceInfo(Context context) {
        Map<String, String> info = new HashMap<String, String>();
        info.put("UTDID", UTDevice.getUtdid(context));
        info.put("BRAND", Build.BRAND);
        info.put("DEVICE_MODEL", Build.MODEL);
        info.put("OSVERSION", Build.VERSION.RELEASE);
        return info;
    }
}

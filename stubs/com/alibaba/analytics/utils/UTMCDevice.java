// Stand-in for the UT analytics SDK (not served): the device's identifiers; its UTDID is the one the utdid SDK
// stand-in keeps for this install.
package com.alibaba.analytics.utils;

import android.content.Context;

import com.ta.utdid2.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

public class UTMCDevice {

    public static Map<String, String> getDeviceInfo(Context context) {
        Map<String, String> info = new HashMap<String, String>();
        info.put("UTDID", UTDevice.getUtdid(context));
        return info;
    }
}

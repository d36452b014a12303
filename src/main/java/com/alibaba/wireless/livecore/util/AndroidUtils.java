package com.alibaba.wireless.livecore.util;

import android.os.Build;
import android.view.View;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;

/**
 * Small view and device helpers of the live room.
 */
public class AndroidUtils {

    public static int dipToPixel(float dp) {
        return DisplayUtil.dipToPixel(dp);
    }

    public static View getView(View parent, int id) {
        return parent == null ? null : parent.findViewById(id);
    }

    /** Whether this is the microsupply app itself. */
    public static boolean isCyb() {
        return AppUtil.isCyb();
    }

    public static boolean isArmV7CpuType() {
        for (String abi : Build.SUPPORTED_ABIS) {
            if ("armeabi-v7a".equals(abi) || "arm64-v8a".equals(abi)) {
                return true;
            }
        }
        return false;
    }
}

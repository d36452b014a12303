// Stand-in for the device-grading SDK (not served): no benchmark is run; the device is graded from its memory class (level 0 high, 1 middle, 2 low; score 0-100).
package com.ali.alihadeviceevaluator;

import android.app.ActivityManager;
import android.content.Context;

import com.alibaba.wireless.util.AppUtil;

public class AliHardware {

    private static int memoryClass() {
        try {
            ActivityManager am = (ActivityManager) AppUtil.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            return am.getMemoryClass();
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getDeviceLevel() {
        int mc = memoryClass();
        return mc >= 256 ? 0 : mc >= 128 ? 1 : 2;
    }

    public static float getDeviceScore() {
        return Math.min(100f, memoryClass() / 5.12f);
    }
}

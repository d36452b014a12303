/*
 * Reads the uppMode switch, defaulting to "gateway", and derives three checks from it. Any value
 * other than "off" still counts as enabled once BehaviX init has ended, even a value that is
 * neither gateway nor orange.
 */
package com.taobao.android.upp;

import android.text.TextUtils;

import com.taobao.android.behavix.BehaviX;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;

public class UPPMode {
    public static final String GATEWAY = "gateway";
    public static final String ORANGE = "orange";
    public static final String OFF = "off";

    public static boolean isUseGatewayConfig() {
        return GATEWAY.equals(getUPPMode());
    }


    public static boolean isUppEnabled() {
        // False before BehaviX init ends, even in gateway mode.
        return !TextUtils.equals(OFF, getUPPMode()) && BehaviX.isInitEnd();
    }

    public static boolean isOrangePlanEnabled() {
        return TextUtils.equals(ORANGE, getUPPMode());
    }


    private static String getUPPMode() {
        return BehaviXSwitch.getSwitch("uppMode", GATEWAY);
    }
}

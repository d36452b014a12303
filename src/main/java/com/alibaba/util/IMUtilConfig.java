package com.alibaba.util;

/**
 * Switches of the IM SDK the app may turn off before it starts the SDK.
 */
public class IMUtilConfig {

    /** Whether a push through the device push channels may start the IM. */
    public static boolean sEnableXPushActiveIM = true;

    /** Whether the IM package checks for hot patches. */
    public static boolean sEnableHotPatch = false;

    /** Whether the profile of the account itself is fetched after login. */
    public static boolean sEnableGetMyselfProfile = true;
}

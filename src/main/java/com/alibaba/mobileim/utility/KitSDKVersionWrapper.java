package com.alibaba.mobileim.utility;

/**
 * Version of the IM kit, for the logs and the dump.
 */
public class KitSDKVersionWrapper {

    public static String getBranchInfo() {
        return SDKVersionWrapper.getVersion();
    }

    public static String getCommintInfo() {
        return "";
    }
}

package com.alibaba.wireless.spacex;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;

/**
 * Settings the app gives SpaceX before it starts: the app name sent with each sync request, the
 * default group list used while Orange has no config, and the Orange namespaces to listen on.
 */
public class SpacexConfig {

    private static String defaultOrangeConf;
    private static String[] orangeConfigGroupNames = SpacexConstants.ORANGE_CONFIG_GROUP_NAMES;

    public static void setAppName(String appName) {
        SpacexConstants.APP_NAME = appName;
    }

    public static String getAppName() {
        return SpacexConstants.APP_NAME;
    }

    public static void setDefaultOrangeConf(String conf) {
        defaultOrangeConf = conf;
    }

    public static String getDefaultOrangeConf() {
        return defaultOrangeConf;
    }

    public static void setOrangeConfigGroupNames(String[] names) {
        if (names != null && names.length > 0) {
            orangeConfigGroupNames = names;
        }
    }

    public static String[] getConfigGroupNames() {
        return orangeConfigGroupNames;
    }

    /**
     * The first namespace is the one SpaceX syncs from.
     */
    public static String getOrangeConfigGroupName() {
        return orangeConfigGroupNames[0];
    }

    public static String getDeviceID() {
        return DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication());
    }
}

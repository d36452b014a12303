package com.alibaba.wireless.windvane.monitor;

/**
 * Names of the config-centre groups the web container reads (quality monitor, container wrapper); set by the app.
 */
public class ConfigDataUtil {

    public static String QUALITY_BIZ_GROUP = "";

    public static String WV_WRAPPER_BIZ_GROUP = "";
}

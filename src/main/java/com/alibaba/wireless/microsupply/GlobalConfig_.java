package com.alibaba.wireless.microsupply;

import com.alibaba.wireless.microsupply.common.init.GlobalConfig;

/**
 * Values fixed for the run: the route configuration that AppConfigIniter stored at start (this
 * class is first read by the nav init task, after the application set it up) and the packaging
 * time, which this build does not record.
 */
public class GlobalConfig_ {
    public static final String NAV_CONF = GlobalConfig.getNavConfig();
    public static final String PACKAGE_TIME = "-";
}

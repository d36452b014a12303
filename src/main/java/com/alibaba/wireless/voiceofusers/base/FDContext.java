/*
 * Reads the three appkeys and the environment mode from the service config once, at construction,
 * and keeps them in final fields.
 */
package com.alibaba.wireless.voiceofusers.base;

import com.alibaba.wireless.core.EnvEnum;
import com.alibaba.wireless.core.ServiceConfig;

public class FDContext {
    private final String appkeyOnline;
    private final String appkeyPre;
    private final String appkeyDaily;
    private final int envMode;

    public FDContext(ServiceConfig serviceConfig) {
        appkeyDaily = serviceConfig.get("appkey_daily");
        appkeyPre = serviceConfig.get("appkey_pre");
        appkeyOnline = serviceConfig.get("appkey_online");
        String envModeStr = serviceConfig.get("env_mode");
        // The mode string is mapped to 0 for EnvEnum.ONLINE and 1 for EnvEnum.PREPARE; any other
        // value, including a missing env_mode (null), falls through to 2.
        if (EnvEnum.ONLINE.getEnvMode().equals(envModeStr)) {
            envMode = 0;
        } else if (EnvEnum.PREPARE.getEnvMode().equals(envModeStr)) {
            envMode = 1;
        } else {
            envMode = 2;
        }
    }

    public String getAppkeyOnline() {
        return appkeyOnline;
    }

    public String getAppkeyPre() {
        return appkeyPre;
    }

    public String getAppkeyDaily() {
        return appkeyDaily;
    }

    public int getEnvMode() {
        return envMode;
    }
}

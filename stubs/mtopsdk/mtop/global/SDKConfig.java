// Stand-in for the mtop SDK (not served): global settings of the client: environment and device id.
package mtopsdk.mtop.global;

import mtopsdk.mtop.domain.EnvModeEnum;

public class SDKConfig {
    private static final SDKConfig INSTANCE = new SDKConfig();
    private volatile EnvModeEnum globalEnvMode = EnvModeEnum.ONLINE;
    private volatile String globalDeviceId;

    public static SDKConfig getInstance() {
        return INSTANCE;
    }

    public EnvModeEnum getGlobalEnvMode() {
        return globalEnvMode;
    }

    public void setGlobalEnvMode(EnvModeEnum envMode) {
        globalEnvMode = envMode;
    }

    public String getGlobalDeviceId() {
        return globalDeviceId;
    }

    public void setGlobalDeviceId(String deviceId) {
        globalDeviceId = deviceId;
    }
}

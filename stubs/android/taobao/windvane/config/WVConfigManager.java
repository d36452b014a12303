// Stand-in for the WindVane web container SDK (not served): the container's remote configuration; there is none to fetch here.
package android.taobao.windvane.config;

public class WVConfigManager {
    public enum WVConfigUpdateFromType { WVConfigUpdateFromTypeCustom, WVConfigUpdateFromTypeActive, WVConfigUpdateFromTypeLaunch }

    private static final WVConfigManager instance = new WVConfigManager();

    public static WVConfigManager getInstance() {
        return instance;
    }

    public void updateConfig(WVConfigUpdateFromType from) {
    }
}

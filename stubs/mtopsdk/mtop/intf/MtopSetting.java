// Stand-in for the mtop SDK (not served): app key and version per client instance, kept as given.
package mtopsdk.mtop.intf;

import java.util.HashMap;
import java.util.Map;

public final class MtopSetting {
    static final Map<String, String> APP_KEYS = new HashMap<String, String>();
    static final Map<String, String> APP_VERSIONS = new HashMap<String, String>();

    private MtopSetting() {
    }

    public static void setAppKeyIndex(String instanceId, int onlineIndex, int dailyIndex) {
    }

    public static void setAppKey(String instanceId, String appKey) {
        APP_KEYS.put(instanceId == null ? Mtop.Id.INNER : instanceId, appKey);
    }

    public static void setAppVersion(String instanceId, String appVersion) {
        APP_VERSIONS.put(instanceId == null ? Mtop.Id.INNER : instanceId, appVersion);
    }
}

// Stand-in for the Orange remote-config SDK (not served): there is no config server here, so no namespace has a config (getConfigs answers null) and callers use their defaults; no listener is ever told of a change.
package com.taobao.orange;

import android.content.Context;

import java.util.Map;

public class OrangeConfig {
    private static final OrangeConfig instance = new OrangeConfig();

    public static OrangeConfig getInstance() {
        return instance;
    }

    public Map<String, String> getConfigs(String namespace) {
        return null;
    }

    public synchronized void registerListener(String[] namespaces, OrangeConfigListenerV1 listener) {
    }

    public synchronized void init(Context context, String appKey, String appVersion, int env) {
    }

    /** The default: no namespace has a config. */
    public String getConfig(String namespace, String key, String defaultValue) {
        return defaultValue;
    }
}

// Stand-in for the Orange remote-config SDK (not served): there is no config server here, so no namespace has a config (getConfigs answers null) and callers use their defaults; listeners are kept but never told of a change.
package com.taobao.orange;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrangeConfig {
    private static final OrangeConfig instance = new OrangeConfig();
    private final List<OrangeConfigListenerV1> listeners = new ArrayList<OrangeConfigListenerV1>();
    private final List<OConfigListener> configListeners = new ArrayList<OConfigListener>();
    private Context context;

    public static OrangeConfig getInstance() {
        return instance;
    }

    public Map<String, String> getConfigs(String namespace) {
        return null;
    }

    public synchronized void registerListener(String[] namespaces, OrangeConfigListenerV1 listener) {
        listeners.add(listener);
    }

    public synchronized void registerListener(String[] namespaces, OConfigListener listener, boolean append) {
        configListeners.add(listener);
    }

    public synchronized void unregisterListener(String[] namespaces) {
    }

    public synchronized void init(Context context, String appKey, String appVersion, int env) {
        this.context = context;
    }

    /** The default: no namespace has a config. */
    public String getConfig(String namespace, String key, String defaultValue) {
        return defaultValue;
    }

    /** The default: no namespace has a custom config. */
    public String getCustomConfig(String namespace, String defaultValue) {
        return defaultValue;
    }
}

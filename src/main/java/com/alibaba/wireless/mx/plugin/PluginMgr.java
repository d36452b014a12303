package com.alibaba.wireless.mx.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * The registered plugins by name; registering a name again replaces the earlier one.
 */
public class PluginMgr {
    private static final PluginMgr instance = new PluginMgr();
    private final Map<String, AMPlugin> plugins = new HashMap<String, AMPlugin>();

    public static PluginMgr getInstance() {
        return instance;
    }

    public synchronized void registPlugin(AMPlugin plugin) {
        if (plugin != null) {
            plugins.put(plugin.getName(), plugin);
        }
    }

    public synchronized AMPlugin getPlugin(String name) {
        return plugins.get(name);
    }
}

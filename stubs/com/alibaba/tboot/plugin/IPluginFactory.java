// Stand-in for the plugin-framework SDK (not served): makes the plugin registered under a name.
package com.alibaba.tboot.plugin;

public interface IPluginFactory {
    IPlugin getPlugin();
}

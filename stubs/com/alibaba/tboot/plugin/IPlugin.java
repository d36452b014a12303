// Stand-in for the plugin-framework SDK (not served): a plugin whose @Action methods are called by name.
package com.alibaba.tboot.plugin;

public interface IPlugin {
    PluginScope getPluginScope();

    String getPluginName();

    void onCreate();

    void onDestroy();
}

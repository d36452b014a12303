// Stand-in for the plugin-framework SDK (not served): hears how a plugin call ended.
package com.alibaba.tboot.plugin.domain;

public interface IPluginCallback {
    void callSuccess(PluginResult pluginResult);

    void callFailed(PluginResult pluginResult);
}

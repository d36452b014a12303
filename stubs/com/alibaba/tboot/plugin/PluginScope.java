// Stand-in for the plugin-framework SDK (not served): how long a plugin instance lives.
package com.alibaba.tboot.plugin;

public enum PluginScope {
    PLUGIN_SCOPE_GLOBAL,
    PLUGIN_SCOPE_PAGE
}

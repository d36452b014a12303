// Stand-in for the plugin-framework SDK (not served): the outcome a plugin call reports.
package com.alibaba.tboot.plugin.domain;

public class PluginResult {

    public PluginResult(boolean success, String errorCode, Object data) {
    }
}

// Stand-in for the plugin-framework SDK (not served): the outcome a plugin call reports.
package com.alibaba.tboot.plugin.domain;

public class PluginResult {
    private final boolean success;
    private final String errorCode;
    private final Object data;

    public PluginResult(boolean success, String errorCode, Object data) {
        this.success = success;
        this.errorCode = errorCode;
        this.data = data;
    }
}

// Stand-in for the plugin-framework SDK (not served): reports a plugin call's outcome to its callback (a null callback is ignored).
package com.alibaba.tboot.plugin.util;

import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.domain.PluginResult;

public class PluginCallBackUtil {
    public static void callSuccess(IPluginCallback callback) {
        callSuccess(callback, null);
    }

    public static void callSuccess(IPluginCallback callback, Object data) {
        if (callback != null) {
            callback.callSuccess(new PluginResult(true, null, data));
        }
    }

    public static void callFailed(IPluginCallback callback, String errorCode) {
        if (callback != null) {
            callback.callFailed(new PluginResult(false, errorCode, null));
        }
    }
}

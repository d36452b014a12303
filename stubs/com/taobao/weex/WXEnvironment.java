// Stand-in for the Weex SDK (not served): the engine's environment (the application it runs in).
package com.taobao.weex;

import android.app.Application;

public class WXEnvironment {
    public static Application sApplication;
    /** The debug proxy a scanned devtool link names; no weex engine runs here to use it. */
    public static String sRemoteDebugProxyUrl;
}

package com.alibaba.wireless.weex;

import com.taobao.weex.WXEnvironment;

/**
 * Start of the weex engine for the app's dynamic pages, with the app name that weex pages see in
 * their user agent.
 */
public class AliWXSDKEngine {
    public static String customUAAppName = "";
    private static boolean sInited;

    public static synchronized void initSDKEngine() {
        if (sInited || WXEnvironment.sApplication == null) {
            return;
        }
        sInited = true;
    }

    public static synchronized boolean isInited() {
        return sInited;
    }
}

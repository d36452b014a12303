package com.alibaba.wireless.im.init;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the chat (IM) module's start: keeps the push and messaging settings the app hands
 * over (vendor push keys, app key and id, access key and secret) for the chat module to read
 * when it signs in.
 */
public class IMInit {
    private static final Map<String, Object> sConfig = new HashMap<String, Object>();
    private static boolean sInited;

    public static synchronized void init(Map<String, Object> config) {
        if (config != null) {
            sConfig.putAll(config);
        }
        sInited = true;
    }

    public static synchronized Object getConfig(String key) {
        return sConfig.get(key);
    }

    public static synchronized boolean isInited() {
        return sInited;
    }
}

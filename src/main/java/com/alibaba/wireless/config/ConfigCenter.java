package com.alibaba.wireless.config;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Configuration values that running code hands to other modules (e.g. the rules engine's
 * settings), by key, for the life of the process.
 */
public class ConfigCenter {

    private static final ConfigCenter sInstance = new ConfigCenter();

    private final ConcurrentHashMap<String, Object> mConfigs = new ConcurrentHashMap<String, Object>();

    public static ConfigCenter getInstance() {
        return sInstance;
    }

    /** A null value removes the key. */
    public void putConfig(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            mConfigs.remove(key);
        } else {
            mConfigs.put(key, value);
        }
    }

    public Object getConfig(String key) {
        return key == null ? null : mConfigs.get(key);
    }

    public void clearCache() {
        mConfigs.clear();
    }
}

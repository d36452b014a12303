package com.alibaba.wireless.model.impl;

import com.alibaba.fastjson.JSONObject;

/**
 * The preload (prefetch) settings that the remote config hands over; a null config leaves
 * preloading off.
 */
public class PreloadSettings {
    private static final PreloadSettings instance = new PreloadSettings();
    private JSONObject config;

    public static PreloadSettings getInstance() {
        return instance;
    }

    public synchronized void setup(JSONObject config) {
        this.config = config;
    }

    public synchronized boolean isEnable() {
        return config != null && config.getBooleanValue("enable");
    }

    public synchronized JSONObject getConfig() {
        return config;
    }
}

package com.alibaba.wireless.weex.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Memory cache of the dynamic pages' JS bundles and templates, by CDN url or template key.
 */
public class RocCache {
    private static final RocCache instance = new RocCache();
    private final Map<String, String> cache = new HashMap<String, String>();

    public static RocCache getInstance() {
        return instance;
    }

    public synchronized void putCache(String key, String value) {
        if (key != null && value != null) {
            cache.put(key, value);
        }
    }

    public synchronized String getCache(String key) {
        return cache.get(key);
    }

    public synchronized void clear() {
        cache.clear();
    }
}

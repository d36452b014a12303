package com.alibaba.wireless.roc.cache;

import android.support.v4.util.LruCache;

/**
 * Data the dynamic pages keep in memory for the process's life (layout protocols, first list pages), by key.
 */
public class MemCache {

    private static final MemCache instance = new MemCache();

    private final LruCache<String, Object> cache = new LruCache<String, Object>(64);

    public static MemCache getInstance() {
        return instance;
    }

    public void putCache(String key, Object value) {
        if (key != null && value != null) {
            cache.put(key, value);
        }
    }

    public Object getCache(String key) {
        return key == null ? null : cache.get(key);
    }

    public void removeCache(String key) {
        if (key != null) {
            cache.remove(key);
        }
    }
}

/*
 * Holds at most 64 answers in access order: put and get both move a key to the end, and a put that
 * would make 65 drops the least recently used entry. While the plugin is disabled, put stores
 * nothing and get returns null, but entries already held stay until clear.
 */
package com.alibaba.wireless.container.cache;

import com.alibaba.wireless.mx.plugin.AMPlugin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The containers' memory cache of server answers, by request key; the oldest go first.
 */
public class NetPlugin extends AMPlugin {
    public static final String NAME = "net";
    private static final int MAX_ENTRIES = 64;

    private final Map<String, Object> cache = new LinkedHashMap<String, Object>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Object> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    @Override
    public String getName() {
        return NAME;
    }

    public synchronized void put(String key, Object value) {
        if (isEnable()) {
            cache.put(key, value);
        }
    }

    public synchronized Object get(String key) {
        return isEnable() ? cache.get(key) : null;
    }

    @Override
    public synchronized void clear() {
        cache.clear();
    }
}

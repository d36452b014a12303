package com.alibaba.wireless.livecore;

import java.util.HashMap;
import java.util.Map;

/**
 * Views (or other objects) of the live room registered under a tag name, so that floating layers
 * can be placed beside them.
 */
public class RegistryManager {

    private static final RegistryManager sInstance = new RegistryManager();

    private final Map<String, Object> registry = new HashMap<>();

    public static RegistryManager getInstance() {
        return sInstance;
    }

    public synchronized void register(String tagName, Object object) {
        registry.put(tagName, object);
    }

    public synchronized void unregister(String tagName) {
        registry.remove(tagName);
    }

    public synchronized Object get(String tagName) {
        return tagName == null ? null : registry.get(tagName);
    }
}

/*
 * Keeps a map from an interface class to a supplier of its implementation. The static block
 * installs the default suppliers when the class loads, and register replaces the entry for a type
 * already present.
 */
package com.alibaba.wireless.proxy;

import com.alibaba.wireless.proxy.impl.DefaultProxyUtils;
import com.alibaba.wireless.proxy.impl.DefaultWXlib;
import com.alibaba.wireless.proxy.impl.IProxyUtils;
import com.alibaba.wireless.proxy.impl.IWXLib;

import java.util.HashMap;
import java.util.Map;

public class ProxyManager {

    protected static Map<Class,Supplier<Object>> registry = new HashMap<>();

    static {
        ProxyManager.register(IWXLib.class, new Supplier<Object>() {
            @Override
            public IWXLib get() {
                return new DefaultWXlib();
            }
        });
        ProxyManager.register(IProxyUtils.class, new Supplier<Object>() {
            @Override
            public IProxyUtils get() {
                return new DefaultProxyUtils();
            }
        });
    }

    public static void register(Class type, Supplier<Object> proxy) {
        registry.put(type,proxy);
    }

    /**
     * Returns null for an unregistered type; otherwise calls the stored supplier again on every
     * lookup.
     */
    public static Object get(Class type) {
        return registry.get(type) ==null ? null:registry.get(type).get();
    }
}

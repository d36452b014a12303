// Stand-in for the service-proxy part of the update SDK (not served): proxies by name.
package com.alibaba.android.common;

import java.util.HashMap;
import java.util.Map;

public class ServiceProxyFactory {
    private static final Map<String, ServiceProxyBase> proxies = new HashMap<String, ServiceProxyBase>();

    public static synchronized void registerProxy(String name, ServiceProxyBase proxy) {
        proxies.put(name, proxy);
    }
}

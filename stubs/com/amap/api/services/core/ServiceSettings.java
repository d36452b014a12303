// Stand-in for the AMap search SDK (not served): the search service's settings (no service is called, so the protocol matters to nothing).
package com.amap.api.services.core;

public class ServiceSettings {
    public static final int HTTPS = 2;

    private static final ServiceSettings sInstance = new ServiceSettings();

    public static ServiceSettings getInstance() {
        return sInstance;
    }

    public void setProtocol(int protocol) {
    }
}

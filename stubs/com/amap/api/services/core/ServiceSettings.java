// Stand-in for the AMap search SDK (not served): the search service's settings (protocol kept; no service is called).
package com.amap.api.services.core;

public class ServiceSettings {
    public static final int HTTP = 1;
    public static final int HTTPS = 2;

    private static final ServiceSettings sInstance = new ServiceSettings();
    private int protocol = HTTP;

    public static ServiceSettings getInstance() {
        return sInstance;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }
}

// Stand-in for the Orange remote-config SDK's store (not served): no config is fetched or kept here (see OrangeConfig), so there is no cache to clear.
package com.taobao.orange;

public class ConfigCenter {
    private static final ConfigCenter instance = new ConfigCenter();

    public static ConfigCenter getInstance() {
        return instance;
    }

    public void clearCache() {
    }
}

/*
 * Default IProxyUtils that ProxyManager installs; both methods do nothing.
 */
package com.alibaba.wireless.proxy.impl;

public class DefaultProxyUtils implements IProxyUtils {
    @Override
    public void exitApp() {

    }

    @Override
    public void notifyPluginUnreadMsg() {

    }
}

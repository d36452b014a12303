/*
 * Default IWXLib that ProxyManager installs; both counts always return zero.
 */
package com.alibaba.wireless.proxy.impl;

public class DefaultWXlib implements IWXLib {

    @Override
    public int getNoRedPointNum() {
        return 0;
    }

    @Override
    public int getRedPointNum() {
        return 0;
    }
}

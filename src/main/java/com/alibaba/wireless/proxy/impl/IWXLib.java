/*
 * Two integer counts that callers obtain from ProxyManager using this interface's class as the
 * key.
 */
package com.alibaba.wireless.proxy.impl;

public interface IWXLib {
    int getNoRedPointNum();

    int getRedPointNum();
}

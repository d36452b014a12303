package com.alibaba.wireless.weex.utils;

/**
 * Tells whether weex pages are degraded (opened as web pages instead), read at each check.
 */
public interface IWeexDegrade {
    boolean isDegrade();
}

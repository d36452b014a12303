package com.alibaba.wireless.weex.rx;

/**
 * JS bundles from the offline package cache (zcache). This build ships no offline packages, so every url misses
 * and the bundle is loaded from the store or the network.
 */
public class ZCacheUtil {

    public static String getCache(String url) {
        return null;
    }
}

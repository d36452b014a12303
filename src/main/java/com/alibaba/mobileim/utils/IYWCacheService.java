package com.alibaba.mobileim.utils;

/**
 * Cache of an account (images, files).
 */
public interface IYWCacheService {

    /** Removes the cached files of the account. */
    void clearCache();
}

/*
 * Clears and measures image caches and exposes the main disk cache.
 */
package com.alibaba.wireless.image.fresco.cahce;

import com.facebook.cache.disk.FileCache;

public interface ICacheManager {

    void clearFileCache();

    void clearMemoryCache();

    long getFileCacheSize();

    long getCacheSize();

    void clearAllCache();

    FileCache getFileCache();

}

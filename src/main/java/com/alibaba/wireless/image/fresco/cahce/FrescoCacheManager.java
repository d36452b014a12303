/*
 * Implements ICacheManager over the caches of the current Fresco ImagePipelineFactory: two memory
 * caches, one for decoded bitmaps and one for encoded bytes, and two disk caches, main and small
 * image. The constructor captures all four once, so the pipeline factory must be initialized
 * before a manager is built. Each clear and size method skips a cache that was null at
 * construction.
 */
package com.alibaba.wireless.image.fresco.cahce;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.DiskStorageCache;
import com.facebook.cache.disk.FileCache;
import com.facebook.imagepipeline.cache.CountingMemoryCache;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.memory.PooledByteBuffer;

public class FrescoCacheManager implements ICacheManager {

    private CountingMemoryCache<CacheKey, CloseableImage> mBitmapMemoryCache;
    private CountingMemoryCache<CacheKey, PooledByteBuffer> mEncodedMemoryCache;
    private DiskStorageCache mMainDiskStorageCache;
    private DiskStorageCache mSmallImageDiskStorageCache;

    /**
     * Caches from a factory replaced later are not picked up; a new manager is needed for that.
     */
    public FrescoCacheManager(){
        mBitmapMemoryCache = ImagePipelineFactory.getInstance()
                .getBitmapCountingMemoryCache();
        mEncodedMemoryCache = ImagePipelineFactory.getInstance()
                .getEncodedCountingMemoryCache();
        mMainDiskStorageCache = ImagePipelineFactory.getInstance()
                .getMainDiskStorageCache();
        mSmallImageDiskStorageCache = ImagePipelineFactory.getInstance()
                .getSmallImageDiskStorageCache();
    }

    @Override
    public void clearFileCache() {
        if(mMainDiskStorageCache != null){
            mMainDiskStorageCache.clearAll();
        }
        if(mSmallImageDiskStorageCache != null){
            mSmallImageDiskStorageCache.clearAll();
        }

    }

    @Override
    public void clearMemoryCache() {
        if(mBitmapMemoryCache != null) {
            mBitmapMemoryCache.clear();
        }
        if(mEncodedMemoryCache != null){
            mEncodedMemoryCache.clear();
        }
    }

    @Override
    public long getFileCacheSize() {
        // Sums only the two disk caches, each counted as 0 when absent.
        return (mMainDiskStorageCache == null ? 0 : mMainDiskStorageCache.getSize()) + (mSmallImageDiskStorageCache == null ? 0 : mSmallImageDiskStorageCache.getSize());
    }

    @Override
    public long getCacheSize() {
        // Adds the memory caches' byte counts to the disk caches' sizes, so a bitmap held in
        // memory and its file on disk are both counted.
        return (mBitmapMemoryCache == null ? 0 : mBitmapMemoryCache.getSizeInBytes())
                + (mEncodedMemoryCache == null ? 0 : mEncodedMemoryCache.getSizeInBytes())
                + (mMainDiskStorageCache == null ? 0 : mMainDiskStorageCache.getSize())
                + (mSmallImageDiskStorageCache == null ? 0 : mSmallImageDiskStorageCache.getSize());
    }

    @Override
    public void clearAllCache() {
        // Clears memory first and then disk, the same work as clearMemoryCache followed by
        // clearFileCache.
        if(mBitmapMemoryCache != null) {
            mBitmapMemoryCache.clear();
        }
        if(mEncodedMemoryCache != null){
            mEncodedMemoryCache.clear();
        }
        if(mMainDiskStorageCache != null){
            mMainDiskStorageCache.clearAll();
        }
        if(mSmallImageDiskStorageCache != null){
            mSmallImageDiskStorageCache.clearAll();
        }

    }

    /**
     * Exposes only the main disk cache; the small image cache is not reachable through this
     * method.
     */
    @Override
    public FileCache getFileCache() {
        return mMainDiskStorageCache;
    }
}

/*
 * Supplies memory cache limits that scale with the heap in three steps, while entry counts are
 * left effectively unbounded.
 */
package com.alibaba.wireless.image.fresco.pipelineconfig;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class AlibabaEncodedMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {
    private static final int MAX_CACHE_ENTRIES = Integer.MAX_VALUE;
    private static final int MAX_EVICTION_QUEUE_ENTRIES = Integer.MAX_VALUE;

    /**
     * Byte size is the only limit that bites: the eviction queue gets the same size, and single
     * entries are capped at one eighth, so 4 MB total allows entries up to 512 KB.
     */
    public MemoryCacheParams get() {
        int maxCacheSize = getMaxCacheSize();
        return new MemoryCacheParams(maxCacheSize,
                /* max cache entries */ MAX_CACHE_ENTRIES,
                /* max eviction queue size */ maxCacheSize,
                /* max eviction queue entries */  MAX_EVICTION_QUEUE_ENTRIES,
                maxCacheSize/8);
    }

    private int getMaxCacheSize() {
        final int maxMemory =
                (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
        if (maxMemory < 16 * ByteConstants.MB) {
            return 1 * ByteConstants.MB;
        } else if (maxMemory < 32 * ByteConstants.MB) {
            return 2 * ByteConstants.MB;
        } else {
            return 4 * ByteConstants.MB;
        }
    }
}

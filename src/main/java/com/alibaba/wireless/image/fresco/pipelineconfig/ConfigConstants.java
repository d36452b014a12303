/*
 * Fixes cache limits once, when the class is initialized: the memory cache follows heap size, and
 * the disk cache is 40 MB.
 */
package com.alibaba.wireless.image.fresco.pipelineconfig;

import com.facebook.common.util.ByteConstants;

public class ConfigConstants {
    /*
     * We choose 1/4 of the available heap space.
     */
    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    /**
     * For example, a 256 MB heap gives a 64 MB memory cache.
     */
    public static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 4;

    public static final int MAX_DISK_CACHE_SIZE = 40 * ByteConstants.MB;
}

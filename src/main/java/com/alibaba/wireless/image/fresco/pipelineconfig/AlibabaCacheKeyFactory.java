/*
 * Provides one lazily created, shared cache key factory whose keys are built exactly as the
 * default factory builds them; the protected constructor leaves room for subclasses.
 */
package com.alibaba.wireless.image.fresco.pipelineconfig;

import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;

public class AlibabaCacheKeyFactory extends DefaultCacheKeyFactory {

    private static AlibabaCacheKeyFactory sInstance = null;

    protected AlibabaCacheKeyFactory() {
    }

    public synchronized static AlibabaCacheKeyFactory getInstance() {
        if (sInstance == null) {
            sInstance = new AlibabaCacheKeyFactory();
        }

        return sInstance;
    }
}

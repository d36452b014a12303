/*
 * A Fresco PipelineDraweeController that also holds a URL string. The constructor only forwards
 * its arguments to the superclass, and the URL is null until setUrl is called.
 */
package com.alibaba.wireless.image.fresco.controller;

import android.content.res.Resources;

import com.facebook.common.internal.Supplier;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.components.DeferredReleaser;
import com.facebook.imagepipeline.animated.factory.AnimatedDrawableFactory;
import com.facebook.imagepipeline.image.CloseableImage;

import java.util.concurrent.Executor;

/**
 * Pipeline controller that remembers the URL it was built for, so that AlibabaImageView can skip
 * loading the same address again.
 */
public class AlibabaDraweeController extends PipelineDraweeController {

    /**
     * Only setUrl writes this field and only getUrl reads it; the Fresco superclass never touches
     * it.
     */
    private String mUrl;

    public AlibabaDraweeController(Resources resources, DeferredReleaser deferredReleaser,
                                   AnimatedDrawableFactory animatedDrawableFactory, Executor uiThreadExecutor,
                                   Supplier<DataSource<CloseableReference<CloseableImage>>> dataSourceSupplier,
                                   String id, Object callerContext) {
        // Loading, caching and release of the image stay with the superclass; this subclass adds
        // nothing to them.
        super(resources, deferredReleaser, animatedDrawableFactory, uiThreadExecutor, dataSourceSupplier, id, callerContext);
    }

    /**
     * Returns null when setUrl was never called, so any comparison against it must allow for null.
     */
    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}

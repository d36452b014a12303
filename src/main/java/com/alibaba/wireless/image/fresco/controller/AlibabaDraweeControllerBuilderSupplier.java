/*
 * Gives Fresco's drawee views a new PipelineDraweeControllerBuilder on each get(). All of those
 * builders share one image pipeline and one controller factory, both fixed in the constructor.
 * That factory's newController creates AlibabaDraweeController instances. The one-argument
 * constructor reads the global ImagePipelineFactory, so Fresco must already be initialized when it
 * runs.
 */
package com.alibaba.wireless.image.fresco.controller;

import android.content.Context;
import android.content.res.Resources;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.internal.Supplier;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerFactory;
import com.facebook.drawee.components.DeferredReleaser;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.animated.factory.AnimatedDrawableFactory;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableImage;

import java.util.HashSet;
import java.util.concurrent.Executor;

/**
 * Supplies the controller builders of the drawee views; the controllers they build are
 * AlibabaDraweeControllers on the initialized image pipeline.
 */
public class AlibabaDraweeControllerBuilderSupplier implements Supplier<PipelineDraweeControllerBuilder> {

    private final Context mContext;
    private final ImagePipeline mImagePipeline;
    private final PipelineDraweeControllerFactory mControllerFactory;

    public AlibabaDraweeControllerBuilderSupplier(Context context) {
        this(context, ImagePipelineFactory.getInstance());
    }

    public AlibabaDraweeControllerBuilderSupplier(Context context, ImagePipelineFactory imagePipelineFactory) {
        mContext = context;
        // The pipeline is read once here, so every builder from get() shares this one instance.
        mImagePipeline = imagePipelineFactory.getImagePipeline();
        // A single factory is built here with the app's resources, the shared DeferredReleaser,
        // the pipeline's animated drawable factory and the immediate UI-thread executor, and every
        // builder reuses it.
        mControllerFactory = new AlibabaDraweeControllerFactory(
                context.getResources(),
                DeferredReleaser.getInstance(),
                imagePipelineFactory.getAnimatedDrawableFactory(),
                UiThreadImmediateExecutorService.getInstance());
    }

    @Override
    public PipelineDraweeControllerBuilder get() {
        // Each builder gets its own empty listener set, so listeners bound through one builder are
        // not seen by another.
        return new PipelineDraweeControllerBuilder(mContext, mControllerFactory, mImagePipeline,
                new HashSet<ControllerListener>());
    }

    /**
     * Keeps its own copies of the four arguments it passes to super, so that newController can
     * give them to each AlibabaDraweeController it creates.
     */
    private static class AlibabaDraweeControllerFactory extends PipelineDraweeControllerFactory {
        private final Resources mResources;
        private final DeferredReleaser mDeferredReleaser;
        private final AnimatedDrawableFactory mAnimatedDrawableFactory;
        private final Executor mUiThreadExecutor;

        AlibabaDraweeControllerFactory(Resources resources, DeferredReleaser deferredReleaser,
                                       AnimatedDrawableFactory animatedDrawableFactory, Executor uiThreadExecutor) {
            super(resources, deferredReleaser, animatedDrawableFactory, uiThreadExecutor);
            mResources = resources;
            mDeferredReleaser = deferredReleaser;
            mAnimatedDrawableFactory = animatedDrawableFactory;
            mUiThreadExecutor = uiThreadExecutor;
        }

        /**
         * Each controller this factory creates is an AlibabaDraweeController, so code that casts
         * one back to that type to read its URL gets the subclass.
         */
        @Override
        public PipelineDraweeController newController(Supplier<DataSource<CloseableReference<CloseableImage>>> dataSourceSupplier,
                                                      String id, Object callerContext) {
            return new AlibabaDraweeController(mResources, mDeferredReleaser, mAnimatedDrawableFactory,
                    mUiThreadExecutor, dataSourceSupplier, id, callerContext);
        }
    }
}

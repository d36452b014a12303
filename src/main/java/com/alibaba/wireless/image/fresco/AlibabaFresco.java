/*
 * Static holder that starts and stops Fresco for the app. Either initialize form sets up the
 * ImagePipelineFactory first and then registers an AlibabaDraweeControllerBuilderSupplier with
 * SimpleDraweeView. The other accessors read that shared state. newDraweeControllerBuilder and the
 * pipeline accessors therefore need initialize to have run and shutDown not to have run since.
 * getCacheManager wraps the factory's caches.
 */
package com.alibaba.wireless.image.fresco;

import android.content.Context;

import com.alibaba.wireless.image.fresco.cahce.FrescoCacheManager;
import com.alibaba.wireless.image.fresco.cahce.ICacheManager;
import com.alibaba.wireless.image.fresco.controller.AlibabaDraweeControllerBuilderSupplier;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

/**
 * Accessor class to initialize the Fresco.
 */
public class AlibabaFresco {

    /**
     * Set by initializeDrawee and cleared by shutDown; newDraweeControllerBuilder dereferences it,
     * so calling that before initialize or after shutDown throws a NullPointerException.
     */
    private static AlibabaDraweeControllerBuilderSupplier sDraweeControllerBuilderSupplier;

    /**
     * Only the custom-config initialize sets this, so it stays null when the default form is used.
     */
    private static ImagePipelineConfig sImagePipelineConfig;

    /**
     * Nothing in this class assigns it, so getCacheManager sees null and builds a new manager on
     * each call.
     */
    private static ICacheManager sCacheManager;

    /**
     * Private so the class serves only as a static entry point.
     */
    private AlibabaFresco(){

    }

    /**
     * Sets up Fresco with default config.
     */
    public static void initialize(Context context) {
        // The pipeline factory is initialized before the drawee supplier, which is built on top of
        // the pipeline.
        ImagePipelineFactory.initialize(context);
        initializeDrawee(context);
    }

    /**
     * Sets up Fresco with a custom config.
     */
    public static void initialize(
            Context context,
            ImagePipelineConfig imagePipelineConfig) {
        sImagePipelineConfig = imagePipelineConfig;
        ImagePipelineFactory.initialize(imagePipelineConfig);
        initializeDrawee(context);
    }

    /**
     * Both initialize forms share this step, so the supplier and SimpleDraweeView stay in step
     * with each other.
     */
    private static void initializeDrawee(Context context) {
        sDraweeControllerBuilderSupplier = new AlibabaDraweeControllerBuilderSupplier(context);
        SimpleDraweeView.initialize(sDraweeControllerBuilderSupplier);
    }

    public static AlibabaDraweeControllerBuilderSupplier getDraweeControllerBuilderSupplier() {
        return sDraweeControllerBuilderSupplier;
    }

    /**
     * Creates a controller builder for SimpleDraweeView.
     */
    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return sDraweeControllerBuilderSupplier.get();
    }

    public static ImagePipelineFactory getImagePipelineFactory() {
        return ImagePipelineFactory.getInstance();
    }

    public static ImagePipeline getImagePipeline() {
        return getImagePipelineFactory().getImagePipeline();
    }

    /**
     * Shuts Fresco down.
     */
    public static void shutDown() {
        // Drops the supplier first and then shuts down the view layer before the pipeline factory,
        // the reverse of the setup order.
        sDraweeControllerBuilderSupplier = null;
        SimpleDraweeView.shutDown();
        ImagePipelineFactory.shutDown();
    }

    public static ImagePipelineConfig getImagePipelineConfig() {
        return sImagePipelineConfig;
    }

    /**
     * The new manager is not stored, so each call reads the caches of the current pipeline factory
     * afresh.
     */
    public static ICacheManager getCacheManager(){
        if(sCacheManager == null){
            return new FrescoCacheManager();
        }
        return sCacheManager;
    }
}

/*
 * Base view for subclasses that process each decoded image. It replaces setImageURI so that every
 * load uses a request carrying the subclass's Postprocessor, with the controller built by
 * AlibabaFresco's builder and passed to the inherited setController. Unlike the parent, the
 * controller is built on the calling thread and width and height are not used for resizing.
 */
package com.alibaba.wireless.image.fresco.view;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.alibaba.wireless.image.fresco.AlibabaFresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

public abstract class AlibabaProcessorImageView extends AlibabaImageView {

    public AlibabaProcessorImageView(Context context) {
        super(context);
    }

    public AlibabaProcessorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlibabaProcessorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AlibabaProcessorImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    private Postprocessor provessor = null;

    /**
     * Calls getPostprocessor once per load. setController registers listeners and placeholders
     * only when the built controller is an AlibabaDraweeController.
     */
    public void setImageURI(final Uri uri, @Nullable final Object callerContext) {
        final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setPostprocessor(getPostprocessor())
                .build();

        PipelineDraweeController controller = (PipelineDraweeController) AlibabaFresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setCallerContext(callerContext)
                .setOldController(getController())
                .build();
        setController(controller);

    }

    /**
     * Supplies the processing applied to every image this view loads.
     */
    public abstract Postprocessor getPostprocessor();
}

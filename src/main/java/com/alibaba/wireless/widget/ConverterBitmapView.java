/*
 * Displays images through a caller-supplied BitmapConvertor. Bitmaps and bitmap drawables set
 * directly are converted before they reach the superclass. URIs are loaded through the Fresco
 * pipeline with a postprocessor that converts each decoded bitmap. setConvertor must be called
 * before setImageURI, because the postprocessor is attached when the request is built. A subclass
 * can replace the URI-time conversion by overriding createPostprocessor, and the inner
 * postprocessor hands one reference to its output bitmap back to the pipeline.
 */
package com.alibaba.wireless.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.alibaba.wireless.image.fresco.AlibabaFresco;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.BitmapConvertor;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

public class ConverterBitmapView extends AlibabaImageView {

    private BitmapConvertor convertor;

    private ConverterPostprocessor converterPostprocessor;

    public ConverterBitmapView(Context context) {
        super(context);
    }

    public ConverterBitmapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConverterBitmapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setConvertor(BitmapConvertor convertor){
        this.convertor = convertor;
        // Both overloads rebuild the postprocessor, so the most recent call decides what later URI
        // loads use.
        converterPostprocessor = new ConverterPostprocessor(convertor);
    }

    public void setConvertor(BitmapConvertor convertor ,int bitmapWidth,int bitmapHeight){
        this.convertor = convertor;
        // Passing 0 for either size makes the postprocessor fall back to the source bitmap's own
        // size.
        converterPostprocessor = new ConverterPostprocessor(convertor,bitmapWidth,bitmapHeight);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // With a null bitmap or no convertor, the bitmap is passed to the superclass unchanged.
        if(bm!=null && convertor!=null){
            Bitmap map = convertor.convertTo(bm);
            BitmapDrawable drawable = new BitmapDrawable(getResources(),map);
            super.setImageDrawable(drawable);
        }else {
            super.setImageBitmap(bm);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {

        // Only BitmapDrawables holding a bitmap are converted; any other Drawable type reaches the
        // superclass unchanged.
        if(drawable instanceof BitmapDrawable){
            Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
            if(bm!=null && convertor!=null){
                Bitmap map = convertor.convertTo(bm);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),map);
                super.setImageDrawable(bitmapDrawable);
            }else {
                super.setImageDrawable(drawable);
            }

        }else {
            super.setImageDrawable(drawable);
        }
    }

    @Override
    public void setImageURI(Uri uri, @Nullable Object callerContext) {

        ImageRequest request;
        // A non-null override wins. Otherwise the converter postprocessor is used, and if
        // setConvertor was never called that field is null, so the request carries no
        // postprocessing.
        if(createPostprocessor()==null){
            request = ImageRequestBuilder.newBuilderWithSource(uri).setPostprocessor(converterPostprocessor).build();
        }else {
            request = ImageRequestBuilder.newBuilderWithSource(uri).setPostprocessor(createPostprocessor()).build();
        }
        // The current controller is passed as the old one so the builder can reuse it when
        // swapping in the new request.
        PipelineDraweeController controller = (PipelineDraweeController)
                (AlibabaFresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setCallerContext(callerContext)
                        .setOldController(getController())
                ).build();
        setController(controller);
    }

    /**
     * Subclasses may return a custom postprocessor; when null, the converter postprocessor is used.
     * @return
     */
    public Postprocessor createPostprocessor(){
        return null;
    }


    public class ConverterPostprocessor implements Postprocessor{

        private BitmapConvertor convertor;

        private int bitmapWidth,bitmapHeight;

        public ConverterPostprocessor(BitmapConvertor convertor){
            this.convertor = convertor;
        }

        public ConverterPostprocessor(BitmapConvertor convertor ,int bitmapWidth,int bitmapHeight){
            this.convertor = convertor;
            this.bitmapHeight = bitmapHeight;
            this.bitmapWidth = bitmapWidth;
        }

        @Override
        public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
            Bitmap destBitmap;

            int srcWidth,srcHeight;
            // Both sizes must be non-zero to be used. Example: setConvertor(c, 200, 100) gives a
            // 200x100 output for any source, while setConvertor(c, 200, 0) falls back to the
            // source's size, such as 640x480.
            if(bitmapHeight ==0 || bitmapWidth ==0){
                srcWidth = sourceBitmap.getWidth();
                srcHeight = sourceBitmap.getHeight();
            }else {
                srcWidth = bitmapWidth;
                srcHeight = bitmapHeight;
            }

            // The output is allocated from the pipeline's factory. The try/finally returns a clone
            // and always closes this original, so exactly one open reference leaves the method, or
            // none if conversion throws.
            CloseableReference<Bitmap> destBitmapRef = bitmapFactory.createBitmap(srcWidth, srcHeight);
            try {
                destBitmap = destBitmapRef.get();
                process(destBitmap, sourceBitmap);
                return CloseableReference.cloneOrNull(destBitmapRef);
            } finally {
                CloseableReference.closeSafely(destBitmapRef);
            }
        }

        @Override
        public String getName() {
            return "converter postprocessor";
        }

        @Override
        public CacheKey getPostprocessorCacheKey() {
            return null;
        }

        public void process(Bitmap destBitmap,
                            Bitmap sourceBitmap){

            // Without a convertor, the freshly allocated output is returned as allocated and is
            // never filled from the source.
            if(convertor!=null){
                convertor.convertTo(destBitmap,sourceBitmap);
            }

        }
    }
}

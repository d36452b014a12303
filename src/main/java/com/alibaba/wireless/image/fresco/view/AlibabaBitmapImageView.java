package com.alibaba.wireless.image.fresco.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.facebook.imagepipeline.image.ImageInfo;

/**
 * An AlibabaImageView (the only image view the image service binds a picture link to) that may also be given a
 * decoded bitmap; subclasses hear of each final image through onFinalImageSet().
 */
public class AlibabaBitmapImageView extends AlibabaImageView {

    public AlibabaBitmapImageView(Context context) {
        super(context);
    }

    public AlibabaBitmapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlibabaBitmapImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (bm != null) {
            onFinalImageSet();
        }
    }

    @Override
    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        onFinalImageSet();
    }

    /** Called after a final image was set. */
    public void onFinalImageSet() {
    }
}

package com.alibaba.wireless.image.fresco.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that the image service fills with a decoded bitmap; subclasses hear of each final image through
 * onFinalImageSet().
 */
public class AlibabaBitmapImageView extends ImageView {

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

    /** Called after a final image was set. */
    public void onFinalImageSet() {
    }
}

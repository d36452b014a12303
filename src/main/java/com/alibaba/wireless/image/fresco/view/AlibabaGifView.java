package com.alibaba.wireless.image.fresco.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An image view for animated images (GIF), bound through the image service like any image view.
 */
public class AlibabaGifView extends AlibabaImageView {

    public AlibabaGifView(Context context) {
        super(context);
    }

    public AlibabaGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlibabaGifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

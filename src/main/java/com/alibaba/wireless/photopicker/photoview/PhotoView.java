/*
 * Each constructor calls init, which binds a PhotoViewAttacher to this view; the attacher then
 * owns touch handling and the image matrix. Tap listeners are handed to it, and setImageBitmap
 * asks it to refit the new bitmap.
 */
package com.alibaba.wireless.photopicker.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

/**
 * An image view (loads local bitmaps and, through ImageService, remote URLs) that can be zoomed and
 * tapped.
 */
public class PhotoView extends AlibabaImageView {

    private PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        super(context);
        init();
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mAttacher = new PhotoViewAttacher(this);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mAttacher.setOnViewTapListener(listener);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // The superclass constructor runs before init, so a setImageBitmap reached from it finds
        // mAttacher still null.
        if (mAttacher != null) {
            mAttacher.update();
        }
    }
}

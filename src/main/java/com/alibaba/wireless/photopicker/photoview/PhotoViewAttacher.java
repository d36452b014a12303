/*
 * Drives zoom and pan of one ImageView through three matrices. mBaseMatrix fits the drawable into
 * the padded view, mSuppMatrix holds the user's zoom and offset on top, and applyMatrix multiplies
 * them into mDrawMatrix. Every touch event goes both to a platform tap detector (single and double
 * tap) and to a FroyoGestureDetector, which reports drags and pinch scales back through the
 * OnGestureListener methods. update() refits and resets the zoom after a bitmap change or a view
 * resize, and again before scaling if no fit has been applied yet. The scale is read from
 * mSuppMatrix, so 1.0 means the fitted size.
 */
package com.alibaba.wireless.photopicker.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.photopicker.photoview.gestures.FroyoGestureDetector;
import com.alibaba.wireless.photopicker.photoview.gestures.GestureDetector;
import com.alibaba.wireless.photopicker.photoview.gestures.OnGestureListener;

/**
 * Makes an ImageView zoomable (pinch, double tap) and draggable, and reports single taps.
 * The picture is fitted to the view and then moved by a matrix on top of that fit.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener, View.OnLayoutChangeListener {

    /**
     * Zoom limits relative to the fitted size; a double tap steps 1 to 2 to 3 and back to 1.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView mImageView;
    private final GestureDetector mScaleDragDetector;
    private final android.view.GestureDetector mTapDetector;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Scratch buffer for reading matrix values, reused on every call.
     */
    private final float[] mValues = new float[9];
    private OnViewTapListener mViewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // Replaces any touch listener set on the view earlier.
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        mScaleDragDetector = new FroyoGestureDetector(imageView.getContext());
        mScaleDragDetector.setOnGestureListener(this);
        mTapDetector = new android.view.GestureDetector(imageView.getContext(),
                new android.view.GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (mViewTapListener != null) {
                            mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        float scale = getScale();
                        // Below 2 goes to 2, below 3 goes to 3, otherwise back to 1. Example: at
                        // 2.5 the target is 3, so onScale gets 3 / 2.5 = 1.2 around the tap point.
                        float target = scale < MID_SCALE ? MID_SCALE : (scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE);
                        onScale(target / scale, e.getX(), e.getY());
                        return true;
                    }
                });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    public float getScale() {
        mSuppMatrix.getValues(mValues);
        // Reads only the X scale; the zoom stays uniform because every postScale here uses one
        // factor for both axes.
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * Fits the current drawable into the view (centred, aspect kept) and resets zoom.
     */
    public void update() {
        // Both matrices are reset even when no fit can be computed (no drawable, or zero size
        // before layout). In that case the scale type is left as it was and no matrix is set.
        Drawable d = mImageView.getDrawable();
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER keeps the aspect ratio and centres the picture. Example: a 1000x500 image in
            // a 500x500 view is scaled by 0.5 to 500x250 and shifted down by 125.
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            mImageView.setScaleType(ImageView.ScaleType.MATRIX);
            applyMatrix();
        }
    }

    private void applyMatrix() {
        // Base fit first, then the user's zoom and pan, so user translations are in view pixels.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mImageView.setImageMatrix(mDrawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Both detectors see every event; returning true keeps this view receiving the rest of the
        // gesture.
        mTapDetector.onTouchEvent(ev);
        mScaleDragDetector.onTouchEvent(ev);
        if (v.getParent() != null) {
            // While zoomed in, the pager must not take the drag away.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE || mScaleDragDetector.isScaling());
        }
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Drags move the picture only while zoomed in; at the fitted size they are ignored and the
        // parent may intercept them.
        if (getScale() > MIN_SCALE && mImageView.getScaleType() == ImageView.ScaleType.MATRIX) {
            mSuppMatrix.postTranslate(dx, dy);
            applyMatrix();
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Clamps the factor so the result stays within 1 to 3. Example: at 2.5 a factor of 1.5
        // would give 3.75, so it becomes 3 / 2.5 = 1.2.
        if (scale * scaleFactor < MIN_SCALE) {
            scaleFactor = MIN_SCALE / scale;
        } else if (scale * scaleFactor > MAX_SCALE) {
            scaleFactor = MAX_SCALE / scale;
        }
        // If no fit has been applied yet (scale type not MATRIX), the fit is retried first so the
        // zoom has a base to build on.
        if (mImageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            update();
        }
        mSuppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
        // Reaching 1 or below resets the supplementary matrix, which also drops any pan so the
        // picture snaps back to the centred fit.
        if (getScale() <= MIN_SCALE) {
            mSuppMatrix.reset();
        }
        applyMatrix();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of width or height refits; a move without resize keeps the current zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}

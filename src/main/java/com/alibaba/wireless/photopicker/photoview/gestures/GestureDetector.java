/*
 * Contract for touch handlers that turn raw motion events into gesture callbacks for one
 * registered listener.
 */
package com.alibaba.wireless.photopicker.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    public boolean onTouchEvent(MotionEvent ev);

    public boolean isScaling();

    public void setOnGestureListener(OnGestureListener listener);
}

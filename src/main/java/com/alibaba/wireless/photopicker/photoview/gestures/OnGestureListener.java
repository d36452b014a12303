/*
 * Callbacks for drag offsets, fling start points with their velocities, and scale factors with
 * their focus point.
 */
package com.alibaba.wireless.photopicker.photoview.gestures;

public interface OnGestureListener {

    public void onDrag(float dx, float dy);

    public void onFling(float startX, float startY, float velocityX, float velocityY);

    public void onScale(float scaleFactor, float focusX, float focusY);

}

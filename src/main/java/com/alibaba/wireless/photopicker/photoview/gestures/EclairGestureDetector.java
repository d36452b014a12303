/*
 * Turns raw MotionEvents into drag and fling callbacks on an OnGestureListener, following one
 * pointer by id. A drag starts only once the finger has moved at least the system touch slop from
 * the last recorded point. From then on, each move reports its delta and advances that point. On
 * lift, a drag at or above the system minimum fling velocity is reported as a fling, and the
 * velocity tracker is recycled on up or cancel. No scaling is detected, so isScaling is always
 * false.
 */
package com.alibaba.wireless.photopicker.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Drag and fling detection for one active pointer; a second finger takes over when the first is
 * lifted.
 */
public class EclairGestureDetector implements GestureDetector {

    private static final int INVALID_POINTER_ID = -1;

    protected OnGestureListener mListener;
    private final float mTouchSlop;
    private final float mMinimumVelocity;
    private VelocityTracker mVelocityTracker;
    private boolean mIsDragging;
    private float mLastTouchX;
    private float mLastTouchY;
    /**
     * Id of the followed pointer; INVALID_POINTER_ID between gestures.
     */
    private int mActivePointerId = INVALID_POINTER_ID;

    public EclairGestureDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    private int activeIndex(MotionEvent ev) {
        // findPointerIndex gives a negative index for an unknown id, such as INVALID_POINTER_ID;
        // falling back to 0 keeps getX from being called with a bad index.
        int index = ev.findPointerIndex(mActivePointerId);
        return index < 0 ? 0 : index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(ev);
                mLastTouchX = ev.getX();
                mLastTouchY = ev.getY();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = activeIndex(ev);
                float x = ev.getX(index);
                float y = ev.getY(index);
                float dx = x - mLastTouchX;
                float dy = y - mLastTouchY;
                if (!mIsDragging) {
                    // Once reached, the flag stays set for the rest of the gesture. Before that,
                    // the last point is not advanced, so small moves add up. Example: with an 8 px
                    // slop, moves of 5 px and then 4 px more trip it on the second (distance 9)
                    // and report dx 9.
                    mIsDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
                }
                if (mIsDragging) {
                    if (mListener != null) {
                        mListener.onDrag(dx, dy);
                    }
                    mLastTouchX = x;
                    mLastTouchY = y;
                    // Moves feed the tracker only while dragging, so the fling velocity reflects
                    // the drag.
                    if (mVelocityTracker != null) {
                        mVelocityTracker.addMovement(ev);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int pointerIndex = ev.getActionIndex();
                if (ev.getPointerId(pointerIndex) == mActivePointerId) {
                    // The tracked finger was lifted, so follow the other of the first two pointers
                    // and restart deltas from its position, which avoids a jump.
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mActivePointerId = ev.getPointerId(newPointerIndex);
                    mLastTouchX = ev.getX(newPointerIndex);
                    mLastTouchY = ev.getY(newPointerIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (mIsDragging && mVelocityTracker != null) {
                    mLastTouchX = ev.getX(activeIndex(ev));
                    mLastTouchY = ev.getY(activeIndex(ev));
                    mVelocityTracker.addMovement(ev);
                    // Pixels per second. The fling is reported at the lift point with the
                    // velocities negated.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float vX = mVelocityTracker.getXVelocity();
                    float vY = mVelocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity && mListener != null) {
                        mListener.onFling(mLastTouchX, mLastTouchY, -vX, -vY);
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = INVALID_POINTER_ID;
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
        }
        return true;
    }
}

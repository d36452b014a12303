/*
 * Declares one hook that takes a MotionEvent and returns a boolean, with the signature of
 * ViewGroup.onInterceptTouchEvent.
 */
package com.taobao.uikit.feature.callback;

import android.view.MotionEvent;

public interface InterceptTouchEventCallback {
    public boolean onInterceptTouchEvent(MotionEvent ev);
}

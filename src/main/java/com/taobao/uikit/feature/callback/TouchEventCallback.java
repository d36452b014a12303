/*
 * Declares before and after hooks around both dispatchTouchEvent and onTouchEvent, each receiving
 * the MotionEvent; none of them returns a result.
 */
package com.taobao.uikit.feature.callback;

import android.view.MotionEvent;

public interface TouchEventCallback {
    public void beforeDispatchTouchEvent(MotionEvent event);
    public void afterDispatchTouchEvent(MotionEvent event);
    public void beforeOnTouchEvent(MotionEvent event);
    public void afterOnTouchEvent(MotionEvent event);
}

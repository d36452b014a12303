/*
 * WebView that adds canScrollVertical. It reports whether the page can scroll further up (negative
 * direction) or down (zero or positive direction), based on the view's scroll offset, range and
 * extent.
 */
package com.alibaba.wireless.microsupply.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class ExtendedWebView extends WebView{

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedWebView(Context context) {
        super(context);
    }
    float mLastMotionY = 0; 

    public boolean canScrollVertical(int direction) {
        final int offset = computeVerticalScrollOffset();
        // range is the scrollable distance: the full content height minus the visible height.
        // Example: content 1000 and extent 400 give range 600.
        final int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        // A zero range means the content fits the view, so it cannot scroll in either direction.
        if (range == 0) {
            return false;
        }
        if (direction < 0) {
            return offset > 0;
        } else {
            // The -1 treats the last pixel as the end. With range 600, an offset of 598 returns
            // true and an offset of 599 returns false.
            return offset < range - 1;
        }
    }
    /**
    *
    * This method JUST determines whether we want to intercept the motion.
    */
   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
       return super.onInterceptTouchEvent(ev);
   }
}

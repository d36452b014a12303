/*
 * ViewPager that catches IllegalArgumentException raised during its own touch handling, logs it,
 * and reports the event as not handled.
 */
package com.alibaba.wireless.photopicker.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerMotionEvent extends ViewPager{

    public ViewPagerMotionEvent(Context context) {
        super(context);
    }

    public ViewPagerMotionEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // swallow IllegalArgumentException from ViewPager's touch handling
        boolean result = false;
        try {
            result = super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean result = false;
        // A caught failure here returns false, so the pager does not intercept and the event goes
        // on to its child views.
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return result;
    }
}

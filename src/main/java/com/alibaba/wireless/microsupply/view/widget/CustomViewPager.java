/*
 * Wraps the support ViewPager so that an IllegalArgumentException or
 * ArrayIndexOutOfBoundsException thrown while intercepting or handling a touch is logged under the
 * "ViewPager" tag rather than propagated. In that case the event is reported as unhandled.
 */
package com.alibaba.wireless.microsupply.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alibaba.wireless.core.util.Log;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException illEx) {
            Log.e("ViewPager", illEx.toString());
        } catch (ArrayIndexOutOfBoundsException arrEx) {
            Log.e("ViewPager", arrEx.toString());
            // pointer index out of range
        }
        // Reached only after a caught exception; false means the pager does not intercept, so
        // child views keep the gesture.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException illEx) {
            Log.e("ViewPager", illEx.toString());
        } catch (ArrayIndexOutOfBoundsException arrEx) {
            Log.e("ViewPager", arrEx.toString());
            // pointer index out of range
        }
        // Reached only after a caught exception; false reports the event as not consumed by this
        // pager.
        return false;
    }
}

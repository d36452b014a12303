package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The live room's two-page pager (front: the room's frames, back: the clean video). Touches the
 * pager does not take go on to the view behind it (the video), set with setBackView.
 */
public class PassEventViewPager extends ViewPager {

    private View mBackView;

    public PassEventViewPager(Context context) {
        super(context);
    }

    public PassEventViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackView(View backView) {
        mBackView = backView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (!handled && mBackView != null) {
            return mBackView.dispatchTouchEvent(ev);
        }
        return handled;
    }
}

/*
 * Overrides both startScroll variants so every scroll runs for mDuration, and the interpolator
 * given to the constructor shapes the motion.
 */
package com.alibaba.wireless.microsupply.home.anim;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A pager scroller whose page changes always take the given duration (ms).
 */
public class FixedSpeedScroller extends Scroller {

    private final int mDuration;

    public FixedSpeedScroller(Context context, Interpolator interpolator, int duration) {
        super(context, interpolator);
        this.mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    /**
     * The caller's duration is dropped: a request for 250 ms with mDuration 800 still takes 800
     * ms.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}

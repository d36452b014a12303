package com.alibaba.wireless.popview.view;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The frame a pop view sits in: with a modal alpha it dims the page and takes the touches that miss
 * the pop view; without one (0) those touches go through to the page.
 */
public class PenetrateFrame extends FrameLayout {
    private int penetrateAlpha;

    public PenetrateFrame(Context context) {
        super(context);
    }

    /** 0 (clear, touches go through) to 255 */
    public void setPenetrateAlpha(int alpha) {
        penetrateAlpha = Math.max(0, Math.min(255, alpha));
        setBackgroundColor(Color.argb(penetrateAlpha, 0, 0, 0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return penetrateAlpha > 0;
    }
}

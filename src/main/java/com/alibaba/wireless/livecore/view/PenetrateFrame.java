/*
 * Declines a touch stream at its ACTION_DOWN when the press falls outside every visible direct
 * child, so views under this frame can take the gesture. Later events of a stream it has taken go
 * through normally.
 */
package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A frame over the video whose empty parts let touches through to the views below; only touches
 * on a visible child are taken.
 */
public class PenetrateFrame extends FrameLayout {

    public PenetrateFrame(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !hitsChild(this, ev.getRawX(), ev.getRawY())) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    private static boolean hitsChild(ViewGroup group, float x, float y) {
        int[] loc = new int[2];
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            child.getLocationOnScreen(loc);
            // Raw screen coordinates are compared with each child's on-screen rectangle, with the
            // right and bottom edges excluded; only direct children are checked, not their
            // descendants.
            if (x >= loc[0] && x < loc[0] + child.getWidth() && y >= loc[1] && y < loc[1] + child.getHeight()) {
                return true;
            }
        }
        return false;
    }
}

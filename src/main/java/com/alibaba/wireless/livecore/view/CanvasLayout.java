package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The layer that pop-ups of the live room are shown on. Each view comes with a level: a view of
 * the same or a higher level replaces those shown, one of a lower level gives way to them.
 */
public class CanvasLayout extends FrameLayout {

    private final Map<View, Integer> levels = new HashMap<>();

    public CanvasLayout(Context context) {
        super(context);
    }

    public CanvasLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param keepOthers when true the views shown stay whatever their level
     */
    public void addViewByLevel(View view, int level, boolean keepOthers) {
        if (view == null) {
            return;
        }
        if (!keepOthers) {
            int top = Integer.MIN_VALUE;
            for (Map.Entry<View, Integer> e : levels.entrySet()) {
                if (e.getKey() != view) {
                    top = Math.max(top, e.getValue());
                }
            }
            if (top > level) {
                return;
            }
            List<View> shown = new ArrayList<>(levels.keySet());
            for (View v : shown) {
                if (v != view) {
                    removeCanvasChildView(v);
                }
            }
        }
        if (view.getParent() == null) {
            addView(view);
        }
        levels.put(view, level);
    }

    public void removeCanvasChildView(View view) {
        levels.remove(view);
        removeView(view);
    }
}

/*
 * Tags the view a user taps so the tap can be tracked. On each ACTION_DOWN it walks the touched
 * hierarchy for the deepest visible view under the finger that has a click listener or a tag. If
 * that view also has a click-view name, it gets the shared ViewDelegate as its accessibility
 * delegate, with the caller's info map. Nothing happens when tracking is off or the view is null,
 * and any throwable is logged rather than passed on.
 */
package com.alibaba.wireless.viewtracker.ui.click;

import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.viewtracker.internal.globals.GlobalsContext;
import com.alibaba.wireless.ut.util.CommonHelper;
import com.alibaba.wireless.viewtracker.internal.util.TrackerLog;

import java.util.HashMap;

public class ClickManager {
    private ViewDelegate mDelegate;

    /**
     * One ViewDelegate is built here and shared by every view this manager tags.
     */
    private ClickManager() {
        mDelegate = new ViewDelegate();
    }

    private static ClickManager instance;

    public static ClickManager getInstance() {
        if (instance == null) {
            instance = new ClickManager();
        }
        return instance;
    }

    /**
     * 为view设置委托来监听辅助功能，记录本次点击事件
     *
     * @param clickView
     * @param event
     */
    public void eventAspect(View clickView, MotionEvent event, HashMap<String, String> info) {
        if (!GlobalsContext.trackerOpen) {
            return;
        }
        if (clickView == null) {
            return;
        }
        try {
            // Only the down event starts the search, so the move and up events of the same gesture
            // do nothing; a null event throws here and is caught and logged below.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                handleViewClick(clickView, event, info);
            }
        } catch (Throwable e) {
            TrackerLog.e(e.getMessage());
        }
    }

    private void handleViewClick(View clickView, MotionEvent event, HashMap<String, String> info) {
        View realClickView = getClickView(clickView, event);
        // A view with no click-view name keeps whatever accessibility delegate it already had.
        if (realClickView != null && !TextUtils.isEmpty(CommonHelper.getClickViewName(realClickView))) {
            if (mDelegate != null) {
                // The info is handed to the delegate before it is attached. Because the same
                // delegate instance is attached to every tagged view, each call passes its info to
                // that one shared object.
                mDelegate.setCommonInfo(info);
            }
            realClickView.setAccessibilityDelegate(mDelegate);
        }
    }


    /**
     * 找出本次点击真正对应的view：返回点击区域内最深层的设置了点击监听或带tag的view
     *
     * @param parent
     * @param event
     * @return
     */
    private View getClickView(View parent, MotionEvent event) {
        View ret = null;

        // 不在点击区域内或不可见时返回null
        if (isClickView(parent, event) && parent.getVisibility() == View.VISIBLE) {
            if (parent instanceof ViewGroup) {
                // Children are tried from the last index to the first, so where siblings overlap,
                // the child drawn on top wins.
                for (int i = ((ViewGroup) parent).getChildCount() - 1; i >= 0; i--) {
                    View view = ((ViewGroup) parent).getChildAt(i);
                    // A child without a click view returns null and its siblings are still
                    // searched; this view is used below.
                    ret = getClickView(view, event);
                    if (ret != null) {
                        return ret;
                    }
                }
            }
            // This view is used only when no child matched and it has click listeners or a tag.
            if (ViewCompat.hasOnClickListeners(parent) || CommonHelper.isViewHasTag(parent)) {
                ret = parent;
            }
        }
        return ret;
    }

    /**
     * 判断一个view是否在这个点击范围内
     *
     * @param clickView
     * @param event
     * @return
     */
    private boolean isClickView(View clickView, MotionEvent event) {
        // Compares the event's raw screen position with the view's on-screen rectangle, so both
        // sides use screen coordinates.
        boolean ret = false;
        float rx = event.getRawX();
        float ry = event.getRawY();

        int[] location = new int[2];
        clickView.getLocationOnScreen(location);
        int x, y, w, h;
        x = location[0];
        y = location[1];
        w = clickView.getWidth();
        h = clickView.getHeight();

        // Both edges are inclusive: a view at x=100 with width 50 matches rawX from 100 through
        // 150.
        if (rx >= x && rx <= x + w && ry >= y && ry <= y + h) {
            ret = true;
        }

        return ret;
    }

}

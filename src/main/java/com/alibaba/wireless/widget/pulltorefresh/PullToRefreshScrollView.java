/*
 * Wraps a plain ScrollView as the refreshable view of PullToRefreshBase and uses its scroll offset
 * to decide when a pull may start: pull-down at the top, pull-up at or past the bottom. The inner
 * ScrollView passes its scroll offsets and its touch down, up and cancel events to whatever
 * ScrollEventCallbacks is set when each event happens.
 */
package com.alibaba.wireless.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView; it tells its ScrollEventCallbacks of touches and scroll changes.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public interface ScrollEventCallbacks {
        void onDownMotionEvent();

        void onUpOrCancelMotionEvent();

        void onScrollChanged(int scrollY);
    }

    private ScrollEventCallbacks mScrollEventCallbacks;

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEventCallbacks(ScrollEventCallbacks callbacks) {
        mScrollEventCallbacks = callbacks;
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // The anonymous subclass reads mScrollEventCallbacks on every event, so callbacks set or
        // cleared later take effect at once.
        return new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (mScrollEventCallbacks != null) {
                    mScrollEventCallbacks.onScrollChanged(t);
                }
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                // Callbacks run before super.onTouchEvent, so a listener sees the down before the
                // ScrollView handles it; move events are not reported.
                if (mScrollEventCallbacks != null) {
                    int action = ev.getActionMasked();
                    if (action == MotionEvent.ACTION_DOWN) {
                        mScrollEventCallbacks.onDownMotionEvent();
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        mScrollEventCallbacks.onUpOrCancelMotionEvent();
                    }
                }
                return super.onTouchEvent(ev);
            }
        };
    }

    @Override
    protected boolean isReadyForPullDown() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        ScrollView view = getRefreshableView();
        View child = view.getChildAt(0);
        // With no child there is nothing to scroll, so pull-up is allowed. For example, a 1500 px
        // child in a 500 px view is at the bottom once scrollY reaches 1000.
        return child == null || view.getScrollY() >= child.getHeight() - view.getHeight();
    }
}

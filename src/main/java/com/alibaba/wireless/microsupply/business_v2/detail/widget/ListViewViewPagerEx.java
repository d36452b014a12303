/*
 * Lets a list nested in a VerticalViewPager hand vertical drags to that pager once the list
 * reaches an edge. On each event the list finds its nearest VerticalViewPager ancestor. During a
 * move it checks the bottom edge (first page) or the top edge with a downward drag (other use),
 * and at an edge it lets the pager intercept and feeds the move to the pager directly. The list
 * itself still receives every event.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ListView;

import com.alibaba.wireless.core.util.Global;

/*
 * ListView页卡内部滑动内部优先，滑动到首部、尾部处时，父容器滑动优先
 */

public class ListViewViewPagerEx extends ListView {

    /**
     * True while moves are being forwarded to the pager, so the pager's last Y is seeded only on
     * the first forwarded move.
     */
    private boolean isForFarent;
    private float mLastY;
    private final int CONTENT_LEAVE_DISTANCE = 200;
    /**
     * isTouchToTop needs mLastDownY minus the current Y to be below this, meaning the finger has
     * moved more than 5 px down since the press.
     */
    private final int TOUCH_DISTACE = -5;
    private VerticalViewPager mVerticalViewPager;

    private float mLastDownY = 0f;
    private float mTopTouchDisance = 0f;
    private boolean mIsUsedForFirst = true;
    private boolean mIsUsedForLast = true;

    public ListViewViewPagerEx(Context context) {
        super(context);
        initView();
    }

    public ListViewViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ListViewViewPagerEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public ListViewViewPagerEx(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {

    }


    /**
     * Walks up the parent chain until it meets a VerticalViewPager, and returns null when the
     * chain ends or reaches a non-View parent.
     */
    private ViewParent getVerticalViewPagerParent(View child) {

        if (child == null) {
            return null;
        }


        ViewParent parent = child.getParent();
        if (parent == null) {
            return null;
        }

        if (!(parent instanceof VerticalViewPager)) {
            parent = parent instanceof View ? getVerticalViewPagerParent((View) parent) : null;
        }
        return parent;
    }


    private void requestNotInterceptTouchEvent() {

        if (mVerticalViewPager != null) {
            mVerticalViewPager.requestDisallowInterceptTouchEvent(true);
        }
    }


    private void requestInterceptTouchEvent() {

        if (mVerticalViewPager != null) {
            mVerticalViewPager.requestDisallowInterceptTouchEvent(false);
        }
    }


    /**
     * The lookup repeats on each event until an ancestor is found, and after that it is cached.
     */
    private void checkParent() {

        if (mVerticalViewPager == null) {
            mVerticalViewPager = (VerticalViewPager) getVerticalViewPagerParent(this);
        }
    }

    /**
     * Exactly one edge check is enabled: the first page checks the bottom edge, and any other use
     * checks the top edge.
     */
    public void setUsedForFirst(boolean isFirst) {
        mIsUsedForFirst = isFirst;
        mIsUsedForLast = !isFirst;
    }

    private boolean isTouchToBottom() {

        if (Global.isDebug() && getChildCount() > 0) {
            Log.i("isTouchToBottom", " getBottom(): " + getChildAt(getChildCount() - 1).getBottom() + " ,getHeight(): " + getHeight());
        }

        // At the bottom means the last item is visible and its bottom matches the list height
        // exactly. The drag direction is not checked here.
        return getLastVisiblePosition() == getCount() - 1 && (getChildCount() == 0 || getChildAt(getChildCount() - 1).getBottom() == getHeight());
    }

    private boolean isTouchToTop(MotionEvent ev) {

        float distance = getTouchInterval(ev);

        // Example: a press at y=100 and a move to y=110 give a distance of -10, which is below -5.
        // If the first item's top is at or below the padding, the list is at its top.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop()) && distance < TOUCH_DISTACE;
    }

    private float getTouchInterval(MotionEvent ev) {

        float distanceY = 0f;

        distanceY = mLastDownY - ev.getY();

        return distanceY;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        checkParent();

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                mLastDownY = ev.getY();
                mLastY = mLastDownY;

                if (Global.isDebug()) {
                    Log.i("mTopTouchDisance", "down  lastY " + mLastY);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (Global.isDebug()) {
                    Log.i("VerticalViewPager", "ex  lastY " + ev.getY());
                }

                //已滑到底部 或者已滑到顶部
                if ((mIsUsedForFirst && isTouchToBottom()) || (mIsUsedForLast && isTouchToTop(ev))) {

                    // Clearing the disallow flag lets the pager intercept later events, and the
                    // current move is also handed to the pager below.
                    requestInterceptTouchEvent();

                    if (mVerticalViewPager != null) {

                        if (Global.isDebug()) {
                            Log.i("VerticalViewPager", "ex  lastY " + ev.getY() + " isForFarent " + isForFarent);
                        }

                        if (!isForFarent) {
                            // Seeds the pager with the current Y on the first forwarded move, so
                            // its drag starts from this point.
                            mVerticalViewPager.resetLastMotionY(ev.getY());
                            isForFarent = true;

                        }

                        mVerticalViewPager.onTouchEvent(ev);
                    }

                } else {

                    // Leaving the edge re-arms the seeding for the next time an edge is reached.
                    isForFarent = false;
                }

                mLastY = ev.getY();
                break;

            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL:

                if (Global.isDebug()) {
                    Log.i("mTopTouchDisance", "up  lastY " + mLastY);
                }

                mLastY = ev.getY();
                mLastDownY = 0f;
                mTopTouchDisance = 0f;

                break;

            default:
                break;

        }
        boolean result = false;
        try {
            // An exception thrown by the list's own dispatch is swallowed, and the event is then
            // reported as unhandled.
            result = super.dispatchTouchEvent(ev);
        } catch (Exception localException) {
        }
        return result;
    }

}

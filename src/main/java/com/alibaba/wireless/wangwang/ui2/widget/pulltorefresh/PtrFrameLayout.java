/*
 * Lays out a header just above a single content child and shifts both down by the pull distance
 * kept in PtrIndicator. Touches are watched in dispatchTouchEvent, before any child can consume
 * them. A vertical drag past the touch slop, if the PtrHandler allows it, moves the content.
 * Releasing past the refresh offset snaps the content to the header height and starts the refresh.
 * Status runs from INIT through PREPARE (pulling) and LOADING (refreshing), then through COMPLETE
 * inside refreshComplete, and back to INIT. Every registered PtrUIHandler is told of each status
 * change and each move so it can draw the header.
 */
package com.alibaba.wireless.wangwang.ui2.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh container: its content (the child from the layout) can be pulled down to show the header set
 * by setHeaderView; released far enough (header height x ratio), it refreshes through the PtrHandler until
 * refreshComplete().
 */
public class PtrFrameLayout extends ViewGroup {

    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /** Pulling moves the content by the finger's distance divided by this. */
    private static final float RESISTANCE = 1.7f;

    private View mHeaderView;
    private View mContent;
    private PtrHandler mPtrHandler;
    /**
     * UI handlers are notified in the order they were added; adding the same one twice has no
     * effect.
     */
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<PtrUIHandler>();
    private final PtrIndicator mIndicator = new PtrIndicator();
    private byte mStatus = PTR_STATUS_INIT;
    private boolean mDisableWhenHorizontalMove;
    private boolean mPullToRefresh;
    private boolean mEnabledNextPtrAtOnce;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mBeingDragged;
    /**
     * Set once a gesture goes sideways (only when that option is on); the rest of that gesture
     * then goes to the children unchanged.
     */
    private boolean mHorizontalMove;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView) {
                // The first child that is not the header becomes the content; a header added later
                // through setHeaderView does not replace it.
                mContent = child;
                break;
            }
        }
    }

    public void setHeaderView(View header) {
        // A different earlier header is removed, so only one header is ever a child.
        if (mHeaderView != null && header != null && mHeaderView != header) {
            removeView(mHeaderView);
        }
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mHeaderView = header;
        addView(header);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public View getContentView() {
        return mContent;
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (handler != null && !mUIHandlers.contains(handler)) {
            mUIHandlers.add(handler);
        }
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mIndicator.setRatioOfHeaderHeightToRefresh(ratio);
    }

    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    /** True: the refresh starts while still pulling, once far enough; false: on release. */
    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    /** True: a new pull may start while the previous refresh is still completing. */
    public void setEnabledNextPtrAtOnce(boolean enable) {
        mEnabledNextPtrAtOnce = enable;
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING;
    }

    /** Starts a refresh as if the user had pulled; {@code atOnce} is accepted for callers, there is no animation. */
    public void autoRefresh(boolean atOnce) {
        // Runs only from INIT, so a refresh that is already running or a pull in progress is not
        // restarted.
        if (mStatus != PTR_STATUS_INIT) {
            return;
        }
        mStatus = PTR_STATUS_PREPARE;
        for (PtrUIHandler h : mUIHandlers) {
            h.onUIRefreshPrepare(this);
        }
        // Shows the whole header; before the first measure the header height is 0, so nothing
        // moves yet.
        moveTo(mIndicator.getHeaderHeight(), false);
        startRefresh();
    }

    public void refreshComplete() {
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        // COMPLETE lasts only through this call: handlers see it in onUIRefreshComplete and during
        // the move back to 0, and then reset returns to INIT.
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler h : mUIHandlers) {
            h.onUIRefreshComplete(this);
        }
        moveTo(0, false);
        reset();
    }

    private void startRefresh() {
        mStatus = PTR_STATUS_LOADING;
        for (PtrUIHandler h : mUIHandlers) {
            h.onUIRefreshBegin(this);
        }
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private void reset() {
        mStatus = PTR_STATUS_INIT;
        for (PtrUIHandler h : mUIHandlers) {
            h.onUIReset(this);
        }
    }

    private void moveTo(int pos, boolean underTouch) {
        // The content never goes above its resting place; a pull that is pushed back up stops at
        // 0.
        if (pos < 0) {
            pos = 0;
        }
        mIndicator.setCurrentPos(pos);
        for (PtrUIHandler h : mUIHandlers) {
            h.onUIPositionChange(this, underTouch, mStatus, mIndicator);
        }
        // The new position takes effect in the next layout, because onLayout reads it from the
        // indicator.
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // While disabled, or without a header or content child, touches go straight to the
        // children.
        if (!isEnabled() || mContent == null || mHeaderView == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = mLastY = e.getY();
                mBeingDragged = false;
                mHorizontalMove = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = e.getX() - mDownX;
                float dy = e.getY() - mDownY;
                if (!mBeingDragged && mDisableWhenHorizontalMove && !mHorizontalMove
                        && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    // The gesture counts as sideways only if, before any pull has started, it
                    // beats both the slop and the vertical distance.
                    mHorizontalMove = true;
                }
                if (mHorizontalMove) {
                    break;
                }
                // dy, measured from the down point, decides whether a pull starts; step, the
                // change since the last move, is what actually moves the content.
                float step = e.getY() - mLastY;
                mLastY = e.getY();
                boolean busy = mStatus == PTR_STATUS_LOADING
                        || (mStatus == PTR_STATUS_COMPLETE && !mEnabledNextPtrAtOnce);
                if (!mBeingDragged && !busy && dy > mTouchSlop
                        && (mPtrHandler == null || mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView))) {
                    mBeingDragged = true;
                    mStatus = PTR_STATUS_PREPARE;
                    for (PtrUIHandler h : mUIHandlers) {
                        h.onUIRefreshPrepare(this);
                    }
                }
                if (mBeingDragged && (mStatus == PTR_STATUS_PREPARE || mStatus == PTR_STATUS_LOADING)) {
                    // Finger travel is divided by 1.7, so a 34px move shifts the content by 20px.
                    moveTo(mIndicator.getCurrentPosY() + (int) (step / RESISTANCE), true);
                    // With pull-to-refresh on, crossing the offset starts LOADING in the middle of
                    // the drag. The drag keeps moving the content while LOADING, which is why that
                    // status is accepted above.
                    if (mPullToRefresh && mStatus == PTR_STATUS_PREPARE && mIndicator.isOverOffsetToRefresh()) {
                        startRefresh();
                    }
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    if (mStatus == PTR_STATUS_PREPARE) {
                        // The offset is the header height times the ratio, which is 1.2 by
                        // default: a 100px header needs a 120px pull.
                        if (mIndicator.isOverOffsetToRefresh()) {
                            moveTo(mIndicator.getHeaderHeight(), false);
                            startRefresh();
                        } else {
                            moveTo(0, false);
                            reset();
                        }
                    } else if (mStatus == PTR_STATUS_LOADING) {
                        // A refresh that started during the drag keeps the header fully shown
                        // after release.
                        moveTo(mIndicator.getHeaderHeight(), false);
                    }
                    // Children receive a CANCEL instead of this UP, so a drag that ends over a row
                    // is not taken as a tap on it.
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        if (mHeaderView != null) {
            // The header is measured at the height it asks for, which becomes the indicator's
            // header height and therefore sets the refresh offset.
            mHeaderView.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mIndicator.setHeaderHeight(mHeaderView.getMeasuredHeight());
        }
        if (mContent != null) {
            mContent.measure(width, MeasureSpec.makeMeasureSpec(
                    getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = mIndicator.getCurrentPosY();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mHeaderView != null) {
            int h = mHeaderView.getMeasuredHeight();
            // The header sits right above the content. With a 60px header at pos 0 it spans
            // top-60..top, above the visible area; at pos 60 it spans top..top+60 and the content
            // starts at 60.
            mHeaderView.layout(left, top + offset - h, left + mHeaderView.getMeasuredWidth(), top + offset);
        }
        if (mContent != null) {
            mContent.layout(left, top + offset, left + mContent.getMeasuredWidth(), top + offset + mContent.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}

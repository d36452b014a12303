package com.alibaba.wireless.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Holds a scrolling view (the refreshable view) and turns a pull past its top into "pull down to
 * refresh" and a pull past its end into "pull up" (load more). The listener is told once per pull;
 * onRefreshComplete makes the view ready for the next one.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnRefreshListener2 {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    private static final float PULL_FACTOR = 3f;

    private final T mRefreshableView;
    private OnRefreshListener mOnRefreshListener;
    private OnRefreshListener2 mOnRefreshListener2;
    private boolean mPullToRefreshEnabled = true;
    private boolean mRefreshing;
    private float mDownY;
    private boolean mBeingDragged;
    private final int mTouchSlop;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its first row at the top. */
    protected abstract boolean isReadyForPullDown();

    /** True when the view shows its last row at the bottom. */
    protected abstract boolean isReadyForPullUp();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        mOnRefreshListener2 = listener;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        mPullToRefreshEnabled = enabled;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mPullToRefreshEnabled || mRefreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                if ((dy > mTouchSlop && isReadyForPullDown()) || (dy < -mTouchSlop && isReadyForPullUp())) {
                    mBeingDragged = true;
                }
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mBeingDragged) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mBeingDragged = false;
            float dy = (event.getY() - mDownY) / PULL_FACTOR;
            if (Math.abs(dy) > mTouchSlop) {
                startRefresh(dy > 0);
            }
        }
        return true;
    }

    private void startRefresh(boolean pullDown) {
        mRefreshing = true;
        if (mOnRefreshListener2 != null) {
            if (pullDown) {
                mOnRefreshListener2.onPullDownToRefresh();
            } else {
                mOnRefreshListener2.onPullUpToRefresh();
            }
        } else if (pullDown && mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        } else {
            mRefreshing = false;
        }
    }
}

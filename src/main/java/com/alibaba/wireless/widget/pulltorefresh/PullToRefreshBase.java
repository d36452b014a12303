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

    /** Callbacks of a pull past the end (y: how far, in pixels) and of its release. */
    public interface OnFootScrollListener {
        void onFootScroll(int y);

        void onFingerUp();
    }

    /** Callbacks of a pull past the top (y: how far, negative when pulling down) and of its release. */
    public interface OnHeadScrollListener {
        void onHeadScroll(int y);

        void onFingerUp();
    }

    public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
    public static final int MODE_PULL_UP_TO_REFRESH = 0x2;
    public static final int MODE_BOTH = 0x3;

    private static final float PULL_FACTOR = 3f;

    protected T mRefreshableView;
    private int mMode = MODE_PULL_DOWN_TO_REFRESH;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private OnFootScrollListener mOnFootScrollListener;
    private OnHeadScrollListener mOnHeadScrollListener;
    private boolean mNeedHeaderScroll;
    private boolean mDisableScrollingWhileRefreshing = true;
    private int mSmoothToZeroDelay;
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

    /** mode: MODE_PULL_DOWN_TO_REFRESH, MODE_PULL_UP_TO_REFRESH or MODE_BOTH. */
    public PullToRefreshBase(Context context, int mode) {
        this(context, (AttributeSet) null);
        mMode = mode;
    }

    public int getMode() {
        return mMode;
    }

    /** The header row (made on first use); it shows above the content while pulling down. */
    public LoadingLayout getHeaderLayout() {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LoadingLayout(getContext(), LoadingLayout.MODE_PULL_DOWN, null);
            mHeaderLayout.setVisibility(GONE);
            addView(mHeaderLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return mHeaderLayout;
    }

    /** The footer row (made on first use); it shows below the content while pulling up. */
    public LoadingLayout getFooterLayout() {
        if (mFooterLayout == null) {
            mFooterLayout = new LoadingLayout(getContext(), LoadingLayout.MODE_PULL_UP, null);
            mFooterLayout.setVisibility(GONE);
            addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return mFooterLayout;
    }

    public void setRefreshableView(T refreshableView) {
        removeView(mRefreshableView);
        mRefreshableView = refreshableView;
        addView(mRefreshableView, mHeaderLayout != null ? 1 : 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnFootScrollListener(OnFootScrollListener listener) {
        mOnFootScrollListener = listener;
    }

    public void setOnHeadScrollListener(OnHeadScrollListener listener) {
        mOnHeadScrollListener = listener;
    }

    /** Whether pulls past the top are reported to the head scroll listener. */
    public void setNeedHeaderScroll(boolean needHeaderScroll) {
        mNeedHeaderScroll = needHeaderScroll;
    }

    public void setDisableScrollingWhileRefreshing(boolean disable) {
        mDisableScrollingWhileRefreshing = disable;
    }

    /** Delay in ms before the content slides back after a pull is released. */
    public void setSmoothToZeroDelay(int delay) {
        mSmoothToZeroDelay = delay;
    }

    private void showPull(float dy) {
        if (dy > 0 && mHeaderLayout != null) {
            mHeaderLayout.setVisibility(VISIBLE);
        } else if (dy < 0 && mFooterLayout != null) {
            mFooterLayout.setVisibility(VISIBLE);
        }
        scrollTo(0, (int) -dy);
        if (dy < 0) {
            onFootScroll((int) -dy);
        }
        if (dy < 0 && mOnFootScrollListener != null) {
            mOnFootScrollListener.onFootScroll((int) -dy);
        } else if (dy > 0 && mNeedHeaderScroll && mOnHeadScrollListener != null) {
            mOnHeadScrollListener.onHeadScroll((int) -dy);
        }
    }

    /** Told how far the content is pulled past its end; subclasses may react. */
    public void onFootScroll(int y) {
    }

    private void releasePull(float dy) {
        if (dy < 0 && mOnFootScrollListener != null) {
            mOnFootScrollListener.onFingerUp();
        } else if (dy > 0 && mNeedHeaderScroll && mOnHeadScrollListener != null) {
            mOnHeadScrollListener.onFingerUp();
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, 0);
                if (mHeaderLayout != null) {
                    mHeaderLayout.setVisibility(GONE);
                }
                if (mFooterLayout != null) {
                    mFooterLayout.setVisibility(GONE);
                }
            }
        }, mSmoothToZeroDelay);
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
        if (!mPullToRefreshEnabled || (mRefreshing && mDisableScrollingWhileRefreshing)) {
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
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            showPull((event.getY() - mDownY) / PULL_FACTOR);
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mBeingDragged = false;
            float dy = (event.getY() - mDownY) / PULL_FACTOR;
            releasePull(dy);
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

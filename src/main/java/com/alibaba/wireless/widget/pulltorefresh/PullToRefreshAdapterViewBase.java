package com.alibaba.wireless.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * Pull-to-refresh around a list (AbsListView): pulling down is possible when the first row is
 * fully shown at the top, pulling up when the last row is fully shown at the bottom.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, int mode) {
        super(context, mode);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the list's empty view (through EmptyViewMethodAccessor when the list has one). */
    public void setEmptyView(View emptyView) {
        T list = getRefreshableView();
        if (list instanceof EmptyViewMethodAccessor) {
            ((EmptyViewMethodAccessor) list).setEmptyViewInternal(emptyView);
        } else {
            list.setEmptyView(emptyView);
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        T list = getRefreshableView();
        if (list.getCount() == 0) {
            return true;
        }
        View first = list.getChildAt(0);
        return list.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        T list = getRefreshableView();
        int count = list.getCount();
        if (count == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() == count - 1 && last != null
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}

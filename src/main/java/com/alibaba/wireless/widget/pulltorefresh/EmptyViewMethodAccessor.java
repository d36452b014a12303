package com.alibaba.wireless.widget.pulltorefresh;

import android.view.View;

/**
 * Implemented by a refreshable list: setEmptyView goes to the pull-to-refresh wrapper, which sets
 * the empty view on the list itself through setEmptyViewInternal.
 */
public interface EmptyViewMethodAccessor {

    void setEmptyView(View emptyView);

    void setEmptyViewInternal(View emptyView);
}

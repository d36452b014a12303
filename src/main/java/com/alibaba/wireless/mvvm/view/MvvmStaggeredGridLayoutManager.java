package com.alibaba.wireless.mvvm.view;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Layout manager of the lists that RecyclerViewSync binds.
 */
public class MvvmStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    public MvvmStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}

package com.alibaba.wireless.mvvm.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Layout manager of the lists that RecyclerViewSync binds.
 */
public class MvvmGridLayoutManager extends GridLayoutManager {
    public MvvmGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}

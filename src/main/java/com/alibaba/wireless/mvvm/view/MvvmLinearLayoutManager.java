package com.alibaba.wireless.mvvm.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Layout manager of the lists that RecyclerViewSync binds.
 */
public class MvvmLinearLayoutManager extends LinearLayoutManager {
    public MvvmLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}

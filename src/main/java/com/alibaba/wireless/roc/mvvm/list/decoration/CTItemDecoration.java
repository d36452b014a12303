package com.alibaba.wireless.roc.mvvm.list.decoration;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * Base of the decorations (gaps, lines) of a dynamic page's list.
 */
public class CTItemDecoration extends RecyclerView.ItemDecoration {

    protected final Context mContext;

    public CTItemDecoration(Context context) {
        mContext = context;
    }
}

package com.alibaba.wireless.widget;

import android.content.Context;

/**
 * The support library's LinearLayoutManager under the widget package, as the app's lists use it.
 */
public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}

package com.alibaba.wireless.cybertron.component.list;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.uikit.feature.view.TRecyclerView;

/**
 * A dynamic page's list placed inside another scrolling view (popups, tabs); it scrolls nested in it.
 */
public class NestedRecyclerView extends TRecyclerView {

    public NestedRecyclerView(Context context) {
        super(context);
        setNestedScrollingEnabled(true);
    }

    public NestedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    public NestedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(true);
    }
}

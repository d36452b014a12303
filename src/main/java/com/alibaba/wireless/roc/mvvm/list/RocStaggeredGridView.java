/*
 * A RecyclerView laid out as a vertical staggered grid. setItemDecoration sets the column count
 * and one uniform gap, and keeps at most one gap decoration installed at a time.
 */
package com.alibaba.wireless.roc.mvvm.list;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.uikit.feature.view.TRecyclerView;

/**
 * The list of a staggered-grid page.
 */
public class RocStaggeredGridView extends TRecyclerView {

    private RecyclerView.ItemDecoration mDecoration;

    public RocStaggeredGridView(Context context) {
        super(context);
    }

    public RocStaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RocStaggeredGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initView(int spanCount) {
        // A count of zero or below becomes a single column.
        setLayoutManager(new StaggeredGridLayoutManager(Math.max(spanCount, 1), StaggeredGridLayoutManager.VERTICAL));
    }

    /** columns and the gap between them (px); the previous gap is replaced */
    public void setItemDecoration(final int spanCount, final int spacing) {
        // A span count of zero or below keeps the current layout manager and changes only the gap.
        if (spanCount > 0) {
            initView(spanCount);
        }
        // Removing the previous decoration keeps gaps from stacking when this is called again.
        if (mDecoration != null) {
            removeItemDecoration(mDecoration);
        }
        mDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Half the spacing on every side of each item gives the full spacing between
                // neighbours. For example, spacing 10 gives 5 per side, 10 between two items and 5
                // at the list edge. Integer division drops the odd pixel, so 9 gives 4.
                outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
            }
        };
        addItemDecoration(mDecoration);
    }
}

/*
 * Adds spacing around single-span items of a grid RecyclerView and leaves wider items to
 * CTItemDecoration.
 */
package com.alibaba.wireless.cybertron.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.wireless.roc.mvvm.list.decoration.CTItemDecoration;
import com.alibaba.wireless.util.DisplayUtil;

/**
 * 商品网格化的时候Item 之间的间隔
 */
public class GridItemDec extends CTItemDecoration {

    public GridItemDec(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Gone views, views without a ViewHolder and items without GridLayoutManager params keep
        // outRect unchanged.
        if (view.getVisibility() == View.GONE ) {
            return;
        }
        RecyclerView.ViewHolder vh = parent.findContainingViewHolder(view);
        if (vh != null) {
            if (!(vh.itemView.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
                return;
            }
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) vh.itemView.getLayoutParams();
            // Span index 0 gets 12dp on its left and 4.5dp on its right, and every other index
            // gets the mirror, so two neighbouring columns sit 9dp apart and each item has 10dp
            // below it. With two columns both outer edges get 12dp.
            if (layoutParams.getSpanSize() == 1) {
                if (layoutParams.getSpanIndex() == 0) {
                    outRect.right = DisplayUtil.dipToPixel(4.5f);
                    outRect.left = DisplayUtil.dipToPixel(12);
                } else {
                    outRect.left = DisplayUtil.dipToPixel(4.5f);
                    outRect.right = DisplayUtil.dipToPixel(12);
                }
                outRect.bottom = DisplayUtil.dipToPixel(10);
            } else {
                // Items spanning more than one column take the base decoration's offsets.
                super.getItemOffsets(outRect, view, parent, state);
            }
        }

    }


}

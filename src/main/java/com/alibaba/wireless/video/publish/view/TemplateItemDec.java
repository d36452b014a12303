/*
 * Insets each item by the same 4dp, converted to pixels, on all four sides, so two neighbouring
 * items sit 8dp apart.
 */
package com.alibaba.wireless.video.publish.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.wireless.util.DisplayUtil;

/**
 * The gap around each template of the picker's list.
 */
public class TemplateItemDec extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int gap = DisplayUtil.dipToPixel(4);
        outRect.set(gap, gap, gap, gap);
    }
}

/*
 * Reuses the base adapter's frames but replaces their layout params with staggered-grid ones
 * marked full span, so each component takes a whole row whatever the column count.
 */
package com.alibaba.wireless.roc.mvvm.list;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

/**
 * The components of a staggered-grid page; each component spans the full width.
 */
public class RocStaggeredGridAdapter extends RocBaseAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Without full span, a component would fill only one column of a grid with several
        // columns.
        params.setFullSpan(true);
        holder.itemView.setLayoutParams(params);
        return holder;
    }
}

/*
 * Wraps a RecyclerView item view and caches each child view by id after its first lookup, so
 * repeated binding does not search the layout again. Every setter goes through getView and returns
 * the holder itself, so calls can be chained, such as holder.setText(a, s).setVisible(b, true).
 */
package com.alibaba.wireless.microsupply.feed.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class SparseArrayViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views;

    public SparseArrayViewHolder(View itemView) {
        super(itemView);

        this.views = new SparseArray<View>();
    }

    /**
     * 通过viewId获取控件
     */
    public <T extends View> T getView(int viewId) {
        // 先从缓存中找
        View view = views.get(viewId);
        // A null result from findViewById is cached too, but SparseArray.get returns null for it,
        // so the layout is searched again on every later call.
        if (view == null) {
            // 再从item布局中找
            view = itemView.findViewById(viewId);
            // 放入缓存
            views.put(viewId, view);
        }

        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result, not here.
        return (T) view;
    }

    public SparseArrayViewHolder setText(int viewId, String value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public SparseArrayViewHolder setTextColor(int viewId, int colorId) {
        TextView view = getView(viewId);
        view.setTextColor(colorId);
        return this;
    }

    public SparseArrayViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public SparseArrayViewHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public SparseArrayViewHolder setBackgroundResource(int viewId, int resid) {
        View view = getView(viewId);
        view.setBackgroundResource(resid);
        return this;
    }

    public SparseArrayViewHolder setVisible(int viewId, boolean isVisibility) {
        View view = getView(viewId);
        // false maps to GONE rather than INVISIBLE, so the hidden view gives up its space in the
        // layout.
        view.setVisibility(isVisibility == true ? View.VISIBLE : View.GONE);
        return this;
    }

    public SparseArrayViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public SparseArrayViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View view = getView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    public SparseArrayViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    public SparseArrayViewHolder setTag(int viewId, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);
        return this;
    }
}

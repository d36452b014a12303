/*
 * Keeps the item list, sizes the RecyclerView by it and passes the item at each bound position to
 * bindDataToItemView.
 */
package com.alibaba.wireless.widget.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items: subclasses make the view holders and bind one item to
 * a holder in bindDataToItemView.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<T> list = new ArrayList<>();

    public BaseRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<T> list) {
        // The given list is kept, not copied. Null becomes an empty list, so getItemCount never
        // dereferences null. Every item is rebound.
        this.list = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return list;
    }

    public T getItem(int position) {
        // Out-of-range positions, negative ones included, give null instead of throwing.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDataToItemView(holder, getItem(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    protected abstract void bindDataToItemView(RecyclerView.ViewHolder holder, T item);
}

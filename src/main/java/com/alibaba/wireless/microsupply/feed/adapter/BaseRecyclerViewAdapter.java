/*
 * Base list adapter: RecyclerView asks getItemCount, then onBindViewHolder fetches the item, lets
 * the subclass bind it and wires the row's tap to the optional item listener.
 */
package com.alibaba.wireless.microsupply.feed.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.wireless.microsupply.feed.listener.OnItemClickListener;

import java.util.List;

/**
 * RecyclerView adapter over a list: subclasses bind one item to its holder; a tap on an item
 * reaches the click listener with the item and its position.
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> mList;
    private OnItemClickListener<T> onItemClickListener;

    public BaseRecyclerViewAdapter(List<T> list) {
        this.mList = list;
    }

    protected T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks to bind no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        final T data = getItem(position);
        bindDataToItemView(holder, data, position);
        // A fresh click listener is set on each bind; it holds the item and position of that bind
        // and reads onItemClickListener only when tapped, so a listener set after binding still
        // gets the taps, and a null one makes taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(v, data, position);
                }
            }
        });
    }

    protected abstract void bindDataToItemView(VH holder, T data, int position);

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}

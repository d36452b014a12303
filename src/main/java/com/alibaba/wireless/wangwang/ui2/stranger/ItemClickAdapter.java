/*
 * Adds three listener slots (item click, in-row button click, long click) to the list adapter. The
 * setters only store the listeners in protected fields, for subclasses to call from their row
 * views. It also adds an ArrayList overload of setDataToNotify and a last-row check.
 */
package com.alibaba.wireless.wangwang.ui2.stranger;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public abstract class ItemClickAdapter<T> extends BaseRecylerListAdapter<T> {
    protected ItemClickAdapter.OnItemClickListener mOnItemClickListener;
    protected ItemClickAdapter.OnItemButtonClickListener OnItemButtonClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;

    public void setOnItemClickListener(ItemClickAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemButtonClickListener(ItemClickAdapter.OnItemButtonClickListener onItemButtonClickListener) {
        this.OnItemButtonClickListener = onItemButtonClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }

    public ItemClickAdapter(Context context) {
        super(context);
    }

    /**
     * Does the same as the base List version: stores the reference and redraws.
     */
    public void setDataToNotify(ArrayList<T> data) {
        mContactsData = data;
        notifyDataSetChanged();
    }

    public boolean isLastItem(int pos) {
        // Compares against getItemCount rather than getDataItemCount; e.g. with a count of 5 only
        // pos 4 is last, and with a count of 0, pos -1 matches.
        return getItemCount() - 1 == pos;
    }

    public interface OnItemButtonClickListener {
        void onItemButtonClick(View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}

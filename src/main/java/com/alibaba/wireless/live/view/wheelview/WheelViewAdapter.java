package com.alibaba.wireless.live.view.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * View-based wheel adapter. Items are views that may be rebuilt from a recycled convertView, plus
 * a separate view for empty slots.
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Get a View for an item at the specified index
     * @param index the item index
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item View
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Get a View that displays an empty wheel item.
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item View
     */
    public View getEmptyItem(View convertView, ViewGroup parent);


    /**
     * Observers registered here are told when the adapter's data set changes.
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Takes back a registration made with registerDataSetObserver.
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}

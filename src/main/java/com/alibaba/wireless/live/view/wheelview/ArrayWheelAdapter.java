/*
 * Supplies wheel item text from a caller's list of strings. The list is kept by reference, so
 * later changes to it show through.
 */
package com.alibaba.wireless.live.view.wheelview;

import android.content.Context;

import java.util.ArrayList;

public class ArrayWheelAdapter extends AbstractWheelTextAdapter  {

    // items
    private ArrayList<String> items;

    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, ArrayList<String> items) {
        super(context);

        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An index outside 0..size-1 gives null instead of throwing.
        return (index >= 0 && index < items.size()) ? items.get(index).toString() : null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

}

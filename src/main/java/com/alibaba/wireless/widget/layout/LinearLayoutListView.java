/*
 * A LinearLayout that shows adapter items as plain child views, with no recycling. setAdapter only
 * stores the adapter. bindLinearLayout creates and adds views from a start position onward, and
 * removeItem and clean remove children again.
 */
package com.alibaba.wireless.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class LinearLayoutListView extends LinearLayout {
    protected BaseAdapter adapter;

    public interface OnListItemClickListener {

        void onListItemClick(BaseAdapter adapter, View view, int position);
    }

    /**
     * The adapter must be set first. Each item gets a fresh view from getView(i, null, null), so
     * the adapter must accept a null convertView and a null parent. Items go in at index i, so
     * start_position should equal the current child count. For example, with 3 children and an
     * adapter count of 5, bind(3) adds items 3 and 4 at indexes 3 and 4. An index beyond the child
     * count makes addView throw.
     */
    public void bindLinearLayout(int start_position) {
        int countNum = adapter.getCount();
        for (int i = start_position; i < countNum; i++) {
            View convertView = adapter.getView(i, null, null);
            addView(convertView, i);
        }
        invalidate();
    }

    public void removeItem(int position) {
        removeViewAt(position);
        invalidate();
    }

    public void clean() {
        // removeAllViewsInLayout removes the children without requesting a layout pass; invalidate
        // only asks for a redraw.
        this.removeAllViewsInLayout();
        invalidate();
    }

    public LinearLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutListView(Context context) {
        super(context);
    }

    public BaseAdapter getAdpater() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adpater) {
        this.adapter = adpater;
    }

    public void setAdapter(BaseAdapter adpater, OnListItemClickListener onListItemClickListener) {
        setAdapter(adpater);
    }
}

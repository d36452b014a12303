/*
 * Shows a list of places, creating its own PIORecyclerViewAdapter and a vertical
 * LinearLayoutManager in the constructor. Callers only pass in data and a click callback, and
 * setList and setOnItemClickListener forward both straight to that adapter.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.alibaba.wireless.wangwang.ui2.talking.callback.PIOCallback;
import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerView;

import java.util.List;

/**
 * The list of places around the map's centre on the send-position screen (PIORecyclerViewAdapter rows); a tap
 * picks a place.
 */
public class PIORecyclerView extends AliRecyclerView {

    private final PIORecyclerViewAdapter adapter;

    public PIORecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new PIORecyclerViewAdapter(context);
        // The layout manager is set before the adapter, so the list can lay out as soon as data
        // arrives.
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    public void setList(List<PositionModel> list) {
        adapter.setList(list);
    }

    public void setOnItemClickListener(PIOCallback callback) {
        adapter.setOnItemClickListener(callback);
    }
}

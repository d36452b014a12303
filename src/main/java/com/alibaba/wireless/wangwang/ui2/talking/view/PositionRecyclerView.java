/*
 * A RecyclerView for position entries that builds its own adapter and vertical linear layout when
 * inflated from layout attributes, then passes list replacement, appending and item-click
 * callbacks straight to that adapter, so callers never handle the adapter themselves.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.alibaba.wireless.wangwang.ui2.talking.PositionRecyclerViewAdapter;
import com.alibaba.wireless.wangwang.ui2.talking.callback.PIOCallback;
import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerView;

import java.util.List;

/**
 * 这是位置信息 RecyclerView
 * 封装了一下adapter
 */
public class PositionRecyclerView extends AliRecyclerView{

    PositionRecyclerViewAdapter adapter;

    /**
     * The adapter is built before setAdapter, so the delegating methods below can use it once
     * construction finishes.
     */
    public PositionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new PositionRecyclerViewAdapter(context);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    public void setList(List<PositionModel> list){
        adapter.setList(list);
    }

    /**
     * Passes new entries for adding to the adapter's current items, unlike setList.
     */
    public void appendList(List<PositionModel> list) {
        adapter.appendList(list);
    }

    public void setOnItemClickListener(PIOCallback callback){
        adapter.setOnItemClickListener(callback);
    }
}

/*
 * Gives list event handlers the current item position by asking the adapter stored through set;
 * get throws NullPointerException until an adapter has been set.
 */
package com.alibaba.wireless.mvvm.support;

import com.alibaba.wireless.mvvm.model.IListAdapter;

public class PositionHolder {

    IListAdapter adapter;

    public int get(){
        if(adapter == null)
            throw new NullPointerException("PositionHolder's adpter is null !");
        return adapter.itemPosition();
    }

    public void set(IListAdapter adapter){
        this.adapter = adapter;
    }

}

/*
 * Item view model that wraps one list item and builds its observable fields; a click hook does
 * nothing unless a subclass overrides it.
 */
package com.alibaba.wireless.microsupply.mvvm.viewmodel;

import android.app.Activity;

/**
 * @desc Item对应的视图模型
 */
public abstract class AItemVM<Item> {
    private Item item;

    public AItemVM(Item item) {
        this.item = item;
    }

    public Item getData() {
        return item;
    }

    /**
     * 创建可观察属性值列表(ObFields)
     */
    public abstract void buildObservableFields();

    /**
     * Item被用户点击后的事件
     */
    public void onItemClicked(Activity context, int id) {

    }
}

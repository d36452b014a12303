package com.alibaba.wireless.wangwang.listener;

import java.util.List;

/**
 * Reports either a changed list of items or one changed item.
 */
public interface RangeDataChangeListener<T> {

    public void notifyRangeChange(List<T> collections);
    
    public void notifyItemChange(T item);

    /** The data could not be had; listeners that care override it. */
    default void onError(int code, String message) {
    }
}

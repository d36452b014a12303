package com.alibaba.wireless.wangwang.listener;

/**
 * 数据监听事件回调接口
 */
public interface DataChangedListener<T> {

    /**
     * 显示更多数据
     */
    public void loadMore(T data);

    /**
     * 显示最新数据
     */
    public void refresh(T data);

    /**
     *
     * 清空当前显示的数据
     */
    public void clear(T data);
}

/*
 * Declares hooks that process each item and each response, supply the page values for refresh and
 * load-more requests, and report whether paging has ended.
 */
package com.alibaba.wireless.microsupply.mvvm.viewmodel.paging;

public interface IPaging<Item, Data> {
    /**
     * 处理每个 Item
     */
    void processItem(Item origin, Item result);

    /**
     * 处理数据
     */
    void processData(Data data);

    /**
     * 获取刷新页码
     */
    String getRefreshPage();

    /**
     * 获取加载更多页码
     */
    String getLoadMorePage();

    /**
     * 返回结束page时设置为true
     */
    boolean endPaging();
}

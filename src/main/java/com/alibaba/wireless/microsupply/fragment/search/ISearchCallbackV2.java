/*
 * Lets a fragment forward a query to, and read it back from, its view model.
 */
package com.alibaba.wireless.microsupply.fragment.search;

/**
 * 搜索回调
 *
 */
public interface ISearchCallbackV2 {
    /**搜索**/
    void search(String query);

    String getQuery();
}

/*
 * Contract for views that accept a search key and then run a search.
 */
package com.alibaba.wireless.microsupply.supplier;

public interface SearchInterface {
    public void setSearchKey(String searchKey);

    public void search();
}

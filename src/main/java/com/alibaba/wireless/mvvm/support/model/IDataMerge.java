/*
 * Merges newly loaded data into existing data, as loadMore takes it.
 */
package com.alibaba.wireless.mvvm.support.model;

public interface IDataMerge {

    void merge(Object oldData, Object newData);

}

/*
 * Paging model that keeps the accumulated items in its own list beside the last data object. The
 * no-argument load is fixed to a reset load with null category ids, and clear empties both the
 * data and the item list.
 */
package com.alibaba.wireless.microsupply.mvvm.model;

import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;

import java.util.ArrayList;
import java.util.List;

/**
 * Model层
 */

public abstract class APagingModel<Data, Item> extends AModel<Data> {


    public abstract Data asyncLoadData(APagingVM.Mode mode, String cat1Id, String cat2Id) throws MVVMException;

    private final List<Item> mItems = new ArrayList<>();

    /**
     * Returns the model's own list rather than a copy, so callers' changes show in the model.
     */
    public List<Item> getItems(){
        return mItems;
    }

    public abstract void mergeData(APagingVM.Mode mode, Data data);

    public abstract List<Item> data2list(Data newData);

    public void clear(){
        setData(null);
        mItems.clear();
    }

    @Override
    public final Data asyncLoadData() throws MVVMException {
        return asyncLoadData(APagingVM.Mode.reset, null, null);
    }

}

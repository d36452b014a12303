/*
 * Model contract that loads data through a callback, exposes its view model and receives lifecycle
 * events.
 */
package com.alibaba.wireless.mvvm;

import com.alibaba.wireless.mvvm.model.IDataLoadCallback;

public interface IDomainModel extends ILifecycle{

    void load(IDataLoadCallback callback);

    IViewModel getViewModel();
}

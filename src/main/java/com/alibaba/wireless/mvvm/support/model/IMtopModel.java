/*
 * Domain model that loads through MtopApi objects, with loadMore overloads for fetching further
 * data, one of which takes an IDataMerge to combine it with earlier data; apis can be looked up by
 * name or removed.
 */
package com.alibaba.wireless.mvvm.support.model;

import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

public interface IMtopModel extends IDomainModel {

    public void load(IDataLoadCallback callback,MtopApi api) ;

    public void loadMore(IDataLoadCallback callback,MtopApi api);

    void loadMore(final IDataLoadCallback callback,final MtopApi api, final IDataMerge dataMerge);

    public MtopApi getApi(String apiName);

    public MtopApi getApi();

    public void setApi(MtopApi api);

    void removeApi(String apiName);
}

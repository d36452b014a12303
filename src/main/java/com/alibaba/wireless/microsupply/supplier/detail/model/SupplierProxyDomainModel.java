/*
 * Adapts the supplier proxy goods mtop request to a paged view model. transferData rebuilds the
 * shared SupplierProxyModel from each response. getPageOffset gives the offset for the next
 * request. mergePage folds a new page into the previous raw data.
 */
package com.alibaba.wireless.microsupply.supplier.detail.model;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class SupplierProxyDomainModel extends MtopModelSupport {
    public SupplierProxyModel supplierProxyModel = new SupplierProxyModel();

    public SupplierProxyDomainModel(MtopApi mApi) {
        super(mApi);
    }

    @Override
    public Object transferData(Object o) {
        // The cast and unboxing need the API to hold a Long under offset, which is passed to build
        // together with the response.
        long offset = (Long) getApi().get("offset");

        supplierProxyModel.build((SupplierProxyPojo) o, offset);
        return supplierProxyModel;
    }

    public long getPageOffset() {
        // An empty or unset list restarts paging at 0; otherwise the offset the model last stored
        // is returned.
        if (supplierProxyModel.list == null || supplierProxyModel.list.get() == null
                || supplierProxyModel.list.get().isEmpty()) {
            return 0;
        } else {
            return supplierProxyModel.offset;
        }
    }

    @Override
    public void mergePage(Object oldData, Object newData) {
        SupplierProxyPojo oldModel = (SupplierProxyPojo) oldData;
        SupplierProxyPojo newModel = (SupplierProxyPojo) newData;

        // If either side or either list is missing, nothing is merged and the old offset stays.
        if (oldModel == null || newModel == null || oldModel.offerList == null || newModel.offerList == null) {
            return;
        }

        //刷新offset，其他数据不关注。
        oldModel.offset = newModel.offset;
        // New offers are appended after the old ones, in response order.
        oldModel.offerList.addAll(newModel.offerList);
    }
}

/*
 * Adapts a call result into a SupplierProxyModel. transferData casts the raw data to
 * SupplierProxyPojo, builds the single model instance created in the constructor, and returns that
 * same instance on every call.
 */
package com.alibaba.wireless.microsupply.business.detail.model.supplier;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class SupplierProxyDomainModel extends MtopModelSupport {
    public SupplierProxyModel supplierProxyModel;

    public SupplierProxyDomainModel(MtopApi api) {
        super(api);
        supplierProxyModel = new SupplierProxyModel();
    }

    @Override
    public Object transferData(Object data) {
        supplierProxyModel.build((SupplierProxyPojo)data);
        return supplierProxyModel;
    }
}

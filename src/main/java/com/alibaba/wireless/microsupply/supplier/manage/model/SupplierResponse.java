package com.alibaba.wireless.microsupply.supplier.manage.model;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope for the paged supplier list; getData narrows the payload type to
 * SupplierResponseData.
 */
public class SupplierResponse extends BaseOutDo {
    private SupplierResponseData data;

    @Override
    public SupplierResponseData getData() {
        return data;
    }

    public void setData(SupplierResponseData data) {
        this.data = data;
    }
}

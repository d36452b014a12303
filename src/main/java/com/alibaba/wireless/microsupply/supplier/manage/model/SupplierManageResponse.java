package com.alibaba.wireless.microsupply.supplier.manage.model;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope for the single-supplier request; getData narrows the payload type to
 * SupplierManagePojo.
 */
public class SupplierManageResponse extends BaseOutDo {
    private SupplierManagePojo data;

    @Override
    public SupplierManagePojo getData() {
        return data;
    }

    public void setData(SupplierManagePojo data) {
        this.data = data;
    }
}

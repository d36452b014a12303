/*
 * Mtop response envelope whose getData returns the supplier detail body.
 */
package com.alibaba.wireless.microsupply.supplier.detail.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class SupplierDetailResponse extends BaseOutDo{
    private SupplierDetailPojo data;

    @Override
    public SupplierDetailPojo getData() {
        return data;
    }

    public void setData(SupplierDetailPojo data) {
        this.data = data;
    }
}

/*
 * Response envelope for the supplier list request: an MTOP base output object whose payload is a
 * SupplierListResponseData.
 */
package com.alibaba.wireless.microsupply.supplier.my.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

public class SupplierListResponse extends BaseOutDo {

    private SupplierListResponseData data;

    @Override
    public SupplierListResponseData getData() {
        return this.data;
    }

    public void setData(SupplierListResponseData data) {
        this.data = data;
    }
}

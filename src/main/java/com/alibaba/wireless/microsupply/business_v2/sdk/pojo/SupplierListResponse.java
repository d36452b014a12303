/*
 * Wraps a SupplierListResponseData payload as an MTOP response and narrows getData to return that
 * typed payload.
 */
package com.alibaba.wireless.microsupply.business_v2.sdk.pojo;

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

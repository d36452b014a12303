/*
 * Envelope for the supplier-detail call; its data field carries the SupplierDetailPojo that the
 * model is built from.
 */
package com.alibaba.wireless.microsupply.business.detail.model.supplier;

import mtopsdk.mtop.domain.BaseOutDo;

public class SupplierDetailResponse extends BaseOutDo {

    private SupplierDetailPojo data;

    public SupplierDetailPojo getData() {
        return this.data;
    }

    public void setData(SupplierDetailPojo data) {
        this.data = data;
    }

}

/*
 * Response wrapper for the supplier list request; getDomainModel registers it as the class replies
 * are parsed into.
 */
package com.alibaba.wireless.microsupply.business.promotion.pop.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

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

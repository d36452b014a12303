/*
 * Response wrapper for the batch follow request; submit reads the followed supplier ids from its
 * data.
 */
package com.alibaba.wireless.microsupply.business.promotion.pop.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class SupplierBuildResponse extends BaseOutDo{
    private SupplierBuildResponseData data;

    @Override
    public SupplierBuildResponseData getData() {
        return data;
    }

    public void setData(SupplierBuildResponseData data) {
        this.data = data;
    }
}

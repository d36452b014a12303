/*
 * Response wrapper whose data is a single boolean result, read through getData.
 */
package com.alibaba.wireless.microsupply.business.promotion.pop.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class SupplierShowResponse extends BaseOutDo{
    private SupplierShowResponseData data;

    @Override
    public SupplierShowResponseData getData() {
        return data;
    }

    public void setData(SupplierShowResponseData data) {
        this.data = data;
    }
}

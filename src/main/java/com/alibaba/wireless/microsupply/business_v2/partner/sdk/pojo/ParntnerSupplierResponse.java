/*
 * Wraps the collectsingleincome reply from getParntnerSupplier. Unlike the other wrappers, data is
 * private, so it is reached only through the getter and setter.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

public class ParntnerSupplierResponse extends BaseOutDo {
    private ParntnerSupplierResponseData data;

    public void setData(ParntnerSupplierResponseData data) {
        this.data = data;
    }

    public ParntnerSupplierResponseData getData() {
        return this.data;
    }
}

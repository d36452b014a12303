/*
 * Envelope for the supplier proxy call; its data field carries the SupplierProxyPojo.
 */
package com.alibaba.wireless.microsupply.business.detail.model.supplier;

import mtopsdk.mtop.domain.BaseOutDo;

public class SupplierProxyResponse extends BaseOutDo{

    private SupplierProxyPojo data;

    public SupplierProxyPojo getData() {
        return this.data;
    }

    public void setData(SupplierProxyPojo data) {
        this.data = data;
    }

}

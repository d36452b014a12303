/*
 * Wraps a supplier-list response envelope and returns its SupplierResponseData payload through a
 * covariant getData override of BaseOutDo.
 */
package com.alibaba.wireless.microsupply.business.homepage.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class SupplierResponse extends BaseOutDo{

    private SupplierResponseData data;

    @Override
    public SupplierResponseData getData() {
        return data;
    }

    public void setData(SupplierResponseData data) {
        this.data = data;
    }

}

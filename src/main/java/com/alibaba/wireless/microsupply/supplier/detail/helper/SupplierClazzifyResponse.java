/*
 * Response envelope for the category query; getData is overridden to return the concrete
 * SupplierClazzifyResponseData.
 */
package com.alibaba.wireless.microsupply.supplier.detail.helper;

import mtopsdk.mtop.domain.BaseOutDo;

public class SupplierClazzifyResponse extends BaseOutDo {

    private SupplierClazzifyResponseData data;

    @Override
    public SupplierClazzifyResponseData getData() {
        return data;
    }

    public void setData(SupplierClazzifyResponseData data) {
        this.data = data;
    }

}

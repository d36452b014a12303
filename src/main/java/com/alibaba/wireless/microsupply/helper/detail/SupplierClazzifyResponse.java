/*
 * Response wrapper for the supplier category query. getData is narrowed to
 * SupplierClazzifyResponseData, so the payload clazzifyQueryCats hands back is typed.
 */
package com.alibaba.wireless.microsupply.helper.detail;

import com.alibaba.wireless.microsupply.supplier.detail.helper.SupplierClazzifyResponseData;

import mtopsdk.mtop.domain.BaseOutDo;

public class SupplierClazzifyResponse extends BaseOutDo {

    private SupplierClazzifyResponseData data;

    @Override
    public SupplierClazzifyResponseData getData() {
        return this.data;
    }

    public void setData(SupplierClazzifyResponseData data) {
        this.data = data;
    }
}

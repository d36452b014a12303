/*
 * Wraps the supplier category feed pojo as the data payload of an MTOP response.
 */
package com.alibaba.wireless.microsupply.supplier.detail.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class SupplierClazzifyGoodsResponse extends BaseOutDo {

    private SupplierClazzifyGoodsPojo data;

    public SupplierClazzifyGoodsPojo getData() {
        return data;
    }

    public void setData(SupplierClazzifyGoodsPojo data) {
        this.data = data;
    }
}

/*
 * Response envelope whose getData returns the category goods page typed as
 * SupplierClazzifyGoodsPojo.
 */
package com.alibaba.wireless.microsupply.business.detail.model.supplier;

import mtopsdk.mtop.domain.BaseOutDo;

public class SupplierClazzifyGoodsResponse extends BaseOutDo {
    private SupplierClazzifyGoodsPojo data;

    @Override
    public SupplierClazzifyGoodsPojo getData() {
        return data;
    }

    public void setData(SupplierClazzifyGoodsPojo data) {
        this.data = data;
    }
}

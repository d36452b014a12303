/*
 * Wraps the supplier detail response. ManageModel.transferData casts and builds from the
 * SupplierManagePojo that getData returns.
 */
package com.alibaba.wireless.microsupply.business.push.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class SupplierManageResponse extends BaseOutDo {
    private SupplierManagePojo data;

    @Override
    public SupplierManagePojo getData() {
        return data;
    }

    public void setData(SupplierManagePojo data) {
        this.data = data;
    }

}

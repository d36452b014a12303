/*
 * Response envelope whose payload maps String keys to SupplierRight entries; getData is overridden
 * to return that map, which the setter replaces.
 */
package com.alibaba.wireless.microsupply.business.order.mtop.supplierright;

import com.alibaba.wireless.microsupply.business.order.model.confirm.SupplierRight;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;

public class SupplierRightResponse extends BaseOutDo {
    public HashMap<String, SupplierRight> data;

    @Override
    public HashMap<String, SupplierRight> getData() {
        return data;
    }

    public void setData(HashMap<String, SupplierRight> data) {
        this.data = data;
    }
}

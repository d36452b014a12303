/*
 * Wraps locally supplied data as a SupplyFirstAndCouponPojo. transferData casts the data, calls
 * its build(), keeps a reference in the public field and returns the same object.
 */
package com.alibaba.wireless.microsupply.business.detail.model.supplier;

import com.alibaba.wireless.mvvm.support.mtop.LocalModelSupport;

public class SupplyFirstAndCouponDomainModel extends LocalModelSupport {
    public SupplyFirstAndCouponPojo supplyFirstAndCouponPojo;

    public SupplyFirstAndCouponDomainModel(Object data) {
        super(data);
    }

    @Override
    public Object transferData(Object data) {
        supplyFirstAndCouponPojo = (SupplyFirstAndCouponPojo) data;
        supplyFirstAndCouponPojo.build();
        return supplyFirstAndCouponPojo;
    }
}

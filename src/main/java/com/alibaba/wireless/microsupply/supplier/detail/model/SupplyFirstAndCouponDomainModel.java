/*
 * Local domain model that takes a SupplyFirstAndCouponPojo and runs its build to fill the bindable
 * list. It keeps the pojo in a field and returns it as the transferred data; any other data type
 * fails the cast.
 */
package com.alibaba.wireless.microsupply.supplier.detail.model;

import com.alibaba.wireless.mvvm.support.mtop.LocalModelSupport;

public class SupplyFirstAndCouponDomainModel extends LocalModelSupport{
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

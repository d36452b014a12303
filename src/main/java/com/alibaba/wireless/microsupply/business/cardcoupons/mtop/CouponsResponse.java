/*
 * MTOP response wrapper whose coupon payload, a CouponsResponseData, is stored in one field and
 * exposed by its getter and setter.
 */
package com.alibaba.wireless.microsupply.business.cardcoupons.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class CouponsResponse extends BaseOutDo {

    private CouponsResponseData data;

    public CouponsResponseData getData() {
        return data;
    }

    public void setData(CouponsResponseData data) {
        this.data = data;
    }
}

/*
 * Wraps the answer to applying for a coupon; the overridden getData returns the typed
 * MtopAcquireCouponResponseData, null until set.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of applying for a coupon.
 */
public class MtopAcquireCouponResponse extends BaseOutDo {
    private MtopAcquireCouponResponseData data;

    @Override
    public MtopAcquireCouponResponseData getData() {
        return data;
    }

    public void setData(MtopAcquireCouponResponseData data) {
        this.data = data;
    }
}

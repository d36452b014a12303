/*
 * Wraps the coupon info answer; getData is overridden to return the typed
 * MtopAcquireCouponInfoResponseData, and is null until set.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of the coupon info query.
 */
public class MtopAcquireCouponInfoResponse extends BaseOutDo {
    private MtopAcquireCouponInfoResponseData data;

    @Override
    public MtopAcquireCouponInfoResponseData getData() {
        return data;
    }

    public void setData(MtopAcquireCouponInfoResponseData data) {
        this.data = data;
    }
}

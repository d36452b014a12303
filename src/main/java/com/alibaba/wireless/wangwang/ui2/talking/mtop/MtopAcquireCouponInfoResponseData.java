/*
 * Holds the coupon info payload as a single CouponResult, written by its setter; it stays null
 * when the answer carries no result.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

/**
 * Data of the coupon info answer.
 */
public class MtopAcquireCouponInfoResponseData implements mtopsdk.mtop.domain.IMTOPDataObject {
    private com.alibaba.wireless.wangwang.ui2.talking.model.CouponResult result;

    public com.alibaba.wireless.wangwang.ui2.talking.model.CouponResult getResult() {
        return result;
    }

    public void setResult(com.alibaba.wireless.wangwang.ui2.talking.model.CouponResult result) {
        this.result = result;
    }
}

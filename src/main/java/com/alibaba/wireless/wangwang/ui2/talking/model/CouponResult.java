package com.alibaba.wireless.wangwang.ui2.talking.model;

/**
 * Result of the coupon info query: success and the coupon.
 */
public class CouponResult {
    private boolean success;
    private CouponInfoModel coupon;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public CouponInfoModel getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponInfoModel coupon) {
        this.coupon = coupon;
    }
}

/*
 * Holds one shop coupon as a Serializable object, with every field kept as text, so it can be
 * written through SharePreferenceHelper.setObject. Amount and minimum fee are strings here, while
 * H5CouponModel keeps them as ints, so moving a coupon from this class to that card needs a number
 * parse.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

/**
 * A shop coupon offered in the chat: id, seller, title, amount, minimum order and validity.
 */
public class CouponInfoModel implements java.io.Serializable {
    private String couponId;
    private String sellerId;
    private String title;
    /**
     * amount and startFee are not checked to be numbers; they are stored and returned exactly as
     * given.
     */
    private String amount;
    private String startFee;
    /**
     * The validity times are also text, and this class fixes no format for them.
     */
    private String startTime;
    private String endTime;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStartFee() {
        return startFee;
    }

    public void setStartFee(String startFee) {
        this.startFee = startFee;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}

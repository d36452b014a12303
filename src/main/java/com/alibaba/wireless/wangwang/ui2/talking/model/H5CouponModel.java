/*
 * Coupon card sent into a chat. getCardType returns "coupon", and H5Model.toJson writes these
 * fields, applyUrl and the card type into the message JSON.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

/**
 * A shop coupon card (type 1 or 2) sent into a chat.
 */
public class H5CouponModel extends H5Model {
    private String title;
    /**
     * amount and startFee are whole ints, so a fractional value such as 9.5 cannot be held here.
     */
    private int amount;
    private int startFee;
    private String startTime;
    private String endTime;
    /**
     * type is a plain int with no check, so values other than 1 and 2 are stored as given.
     */
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getStartFee() {
        return startFee;
    }

    public void setStartFee(int startFee) {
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getCardType() {
        return "coupon";
    }
}

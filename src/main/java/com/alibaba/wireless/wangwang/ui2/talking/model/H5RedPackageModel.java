/*
 * Red packet card holding a content text and couponType, which is a string rather than a number.
 * The card type "redPackage" goes into its JSON through H5Model.toJson.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

/**
 * A red packet card sent into a chat.
 */
public class H5RedPackageModel extends H5Model {
    private String content;
    private String couponType;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    @Override
    public String getCardType() {
        return "redPackage";
    }
}

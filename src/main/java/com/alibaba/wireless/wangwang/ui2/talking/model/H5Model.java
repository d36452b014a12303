package com.alibaba.wireless.wangwang.ui2.talking.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * An H5 card sent into a chat (coupon, free shipping, offers, red packet): its fields travel as JSON in the
 * message, the card opens applyUrl.
 */
public abstract class H5Model implements Serializable {
    private String applyUrl;

    public String getApplyUrl() {
        return applyUrl;
    }

    public void setApplyUrl(String applyUrl) {
        this.applyUrl = applyUrl;
    }

    /** Name of the card kind, written into the message with the fields. */
    public abstract String getCardType();

    public String toJson() {
        return JSON.toJSONString(this);
    }
}

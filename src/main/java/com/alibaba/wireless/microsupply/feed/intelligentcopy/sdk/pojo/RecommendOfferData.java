package com.alibaba.wireless.microsupply.feed.intelligentcopy.sdk.pojo;

import java.io.Serializable;

/**
 * An offer bound to the moment, offered to the smart copy screen: its id and picture.
 */
public class RecommendOfferData implements Serializable {

    private long offerId;
    private String imgUrl;

    public long getOfferId() {
        return offerId;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}

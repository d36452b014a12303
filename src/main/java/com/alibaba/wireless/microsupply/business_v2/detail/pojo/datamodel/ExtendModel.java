/*
 * Holds extra offer attributes: status codes, price strings, an image, an offer type, a sold count
 * and feed identifiers. It also derives two flags from the integer codes. isSelfOffer and
 * isOffTheShelf read identify and isDown directly, so their results change as soon as the matching
 * setter runs.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ExtendModel implements IMTOPDataObject{
    private int isDown;
    private int identify;
    /**
     * The min and max prices are kept as strings, so nothing here formats or compares them.
     */
    private String wwMinPrice;
    private String wwMaxPrice;
    private String wwOfferImg;
    private int offerType;
    private long selledCount;

    private long feedId;
    private int feedType;

    public int getIsDown() {
        return isDown;
    }

    public void setIsDown(int isDown) {
        this.isDown = isDown;
    }

    public int getIdentify() {
        return identify;
    }

    public void setIdentify(int identify) {
        this.identify = identify;
    }

    public String getWwMinPrice() {
        return wwMinPrice;
    }

    public void setWwMinPrice(String wwMinPrice) {
        this.wwMinPrice = wwMinPrice;
    }

    public String getWwMaxPrice() {
        return wwMaxPrice;
    }

    public void setWwMaxPrice(String wwMaxPrice) {
        this.wwMaxPrice = wwMaxPrice;
    }

    public int getOfferType() {
        return offerType;
    }

    public void setOfferType(int offerType) {
        this.offerType = offerType;
    }

    public long getSelledCount() {
        return selledCount;
    }

    public void setSelledCount(long selledCount) {
        this.selledCount = selledCount;
    }

    public String getWwOfferImg() {
        return wwOfferImg;
    }

    public void setWwOfferImg(String wwOfferImg) {
        this.wwOfferImg = wwOfferImg;
    }
    public long getFeedId() {
        return feedId;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }
    public int getFeedType() {
        return feedType;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    /**
     * True only when identify is exactly 2. The default 0, or any other value such as 1 or 3,
     * gives false.
     */
    public boolean isSelfOffer() {
        return identify == 2;
    }

    /**
     * True only when isDown equals 1. An unset field reads 0, so it counts as not off the shelf.
     */
    public boolean isOffTheShelf() {
        return isDown == 1;
    }

}

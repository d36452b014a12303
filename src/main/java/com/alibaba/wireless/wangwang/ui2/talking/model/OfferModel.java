/*
 * Plain holder of one offer for a chat card: id, title, picture URL, price and volume, all strings
 * that stay null until set. Unlike the H5 cards, it has no card type or JSON method and is not
 * Serializable.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

/**
 * An offer shown as a card in a chat.
 */
public class OfferModel {
    private String offerId;
    private String title;
    private String picUrl;
    private String price;
    /**
     * volume is text like price, with no numeric check.
     */
    private String volume;

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}

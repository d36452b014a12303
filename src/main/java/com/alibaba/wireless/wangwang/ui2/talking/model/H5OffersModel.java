/*
 * Offers card whose card type is "offers". H5Model.toJson writes these fields together with
 * applyUrl.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

/**
 * A card of offers (first offer shown, count of all) sent into a chat.
 */
public class H5OffersModel extends H5Model {
    private String title;
    private String picUrl;
    /**
     * price is text, sent as given, while amount is an int.
     */
    private String price;
    /**
     * Counts every offer in the card, whereas title, picUrl and price describe the first one only.
     */
    private int amount;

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

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    public String getCardType() {
        return "offers";
    }
}

/*
 * Plain bean with getters and setters and no logic. Price and sale count are held as strings, so
 * any number formatting or parsing is left to whoever fills or reads them. fav stays false until
 * setFav is called.
 */
package com.alibaba.wireless.photopicker.model;

/**
 * The offer shown under a previewed photo: id, price, title, sales and whether it is a favourite.
 */
public class PhotoPreviewOfferInfoModel {
    private String offerId;
    private String price;
    private String title;
    private String saleCount;
    private boolean fav;

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(String saleCount) {
        this.saleCount = saleCount;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }
}

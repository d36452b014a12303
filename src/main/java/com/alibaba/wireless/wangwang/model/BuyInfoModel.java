/*
 * Plain data holder for a buyer's card, with a getter and setter for each field; being
 * Serializable, it can be passed whole, e.g. in an Intent extra.
 */
package com.alibaba.wireless.wangwang.model;

/**
 * The buyer's card (picture, identity, shop preferences, address) a buyer can send to a seller.
 */
public class BuyInfoModel implements java.io.Serializable {
    private String icon;
    private String identity;
    /**
     * Declared as ArrayList, a serializable class, so the list does not stop the model from being
     * serialized.
     */
    private java.util.ArrayList<String> shopPrefer;
    private String address;
    private String infoImg;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public java.util.ArrayList<String> getShopPrefer() {
        // Returns the stored list itself, so changes made through it change the model.
        return shopPrefer;
    }

    public void setShopPrefer(java.util.ArrayList<String> shopPrefer) {
        this.shopPrefer = shopPrefer;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getInfoImg() {
        return infoImg;
    }

    public void setInfoImg(String infoImg) {
        this.infoImg = infoImg;
    }
}

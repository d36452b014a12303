/*
 * Mutable holder for one offer's sharing and card data: feed id and type, forward flag and text,
 * visibility flags, seller identifiers, title and image, and price and sales figures. Every
 * accessor simply reads or writes its field. Primitives default to 0 or false and strings to null
 * until set. Prices are kept as strings, so nothing here does arithmetic on them or checks their
 * format.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.model;

public class DXTempModel {
    /**
     * feedId is a long and feedType an int; both default to 0 when never set, which a reader
     * cannot tell apart from an explicit zero.
     */
    private long feedId;
    private int feedType;
    private String forwardText;
    private boolean forward;

    private boolean showShare;
    private boolean showList;
    private boolean isSelfOffer;
    private String offerTitle;
    private String offerImage;
    /**
     * Three seller identifiers are kept separately (the member id here, and the login and user ids
     * below), each a plain string with no check that they agree.
     */
    private String sellerMemberId;

    //cardModel
    private String offerId;
    /**
     * Three price strings live side by side (price, originPrice, curPrice); each is set on its
     * own, and none is derived from another.
     */
    private String price;
    /**
     * saledCount is an int, so it is bounded by Integer.MAX_VALUE and reads 0 until set.
     */
    private int saledCount;
    private String sellerLoginId;
    private String offerUnit;
    private String sellerUserId;
    /**
     * userRole is free text; no constants here restrict its values.
     */
    private String userRole;
    private String originPrice;
    private String curPrice;

    public String getCurPrice() {
        return curPrice;
    }

    public void setCurPrice(String curPrice) {
        this.curPrice = curPrice;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public boolean isShowShare() {
        return showShare;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    public void setShowList(boolean showList) {
        this.showList = showList;
    }

    public boolean isShowList() {
        return showList;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public void setOfferImage(String offerImage) {
        this.offerImage = offerImage;
    }

    public boolean isSelfOffer() {
        return isSelfOffer;
    }

    /**
     * The field name already starts with is, so the setter drops that prefix, and the assignment
     * needs no this because the parameter is named selfOffer.
     */
    public void setSelfOffer(boolean selfOffer) {
        isSelfOffer = selfOffer;
    }

    public String getOfferImage() {
        return offerImage;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public long getFeedId() {
        return feedId;
    }

    public int getFeedType() {
        return feedType;
    }

    public void setForwardText(String forwardText) {
        this.forwardText = forwardText;
    }

    public String getForwardText() {
        return forwardText;
    }

    public void setForward(boolean forward) {
        this.forward = forward;
    }

    public boolean isForward() {
        return forward;
    }

    public String getSellerMemberId() {
        return sellerMemberId;
    }

    public void setSellerMemberId(String sellerMemberId) {
        this.sellerMemberId = sellerMemberId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public int getSaledCount() {
        return saledCount;
    }

    public void setSaledCount(int saledCount) {
        this.saledCount = saledCount;
    }

    public String getSellerLoginId() {
        return sellerLoginId;
    }

    public void setSellerLoginId(String sellerLoginId) {
        this.sellerLoginId = sellerLoginId;
    }

    public String getOfferUnit() {
        return offerUnit;
    }

    public void setOfferUnit(String offerUnit) {
        this.offerUnit = offerUnit;
    }

    public String getSellerUserId() {
        return sellerUserId;
    }

    public void setSellerUserId(String sellerUserId) {
        this.sellerUserId = sellerUserId;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }
}

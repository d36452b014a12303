/*
 * Holds an offer's identity and its seller's identity: a numeric offer id, three seller
 * identifiers kept as strings, and an offer unit string, each behind a plain getter and setter.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferBaseModel implements IMTOPDataObject {

    /**
     * OfferDataModel.getBusinessKey reads this id through getOfferBaseModel(), so it forms the
     * leading digits of that key. An unset id contributes "0".
     */
    private long offerId;

    private String sellerLoginId;

    private String sellerUserId;

    private String sellerMemberId;

    private String offerUnit;

    public void setOfferUnit(String offerUnit) {
        this.offerUnit = offerUnit;
    }

    public String getOfferUnit() {
        return offerUnit;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }

    public long getOfferId() {
        return offerId;
    }

    public void setSellerLoginId(String sellerLoginId) {
        this.sellerLoginId = sellerLoginId;
    }

    public String getSellerLoginId() {
        return sellerLoginId;
    }

    public void setSellerUserId(String sellerUserId) {
        this.sellerUserId = sellerUserId;
    }

    public String getSellerUserId() {
        return sellerUserId;
    }

    public void setSellerMemberId(String sellerMemberId) {
        this.sellerMemberId = sellerMemberId;
    }

    public String getSellerMemberId() {
        return sellerMemberId;
    }

}

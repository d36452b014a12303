/*
 * Carries a detail URL and an offer id through plain getters and setters; unset values stay null
 * and nothing is validated.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.model;

public class DXDetailModel {
    private String detailUrl;
    private String offerId;
    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

}

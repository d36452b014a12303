/*
 * Data object for an offer card: image URL, title, tag list, two price strings and activity image
 * and action URLs. It is filled either by ShareModel.createOfferModel or as the data of a
 * ShareOfferResponse for the offer request. It implements IMTOPDataObject, the type the mtop
 * request classes here share.
 */
package com.alibaba.wireless.share.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShareOfferModel implements IMTOPDataObject {
    private String offerImageUrl;
    private String title;
    private List<String> tags;
    /**
     * Prices are kept as strings, so no number parsing or formatting happens in this class.
     */
    private String finalPrice;
    private String fakePrice;
    private String bgActivityImageUrl;
    private String bgActivityActionUrl;

    /**
     * createOfferModel never sets this field or tags, unlike the background pair. They get values
     * only from a response or another caller.
     */
    private String fgActivityImageUrl;


    public String getOfferImageUrl() {
        return offerImageUrl;
    }

    public void setOfferImageUrl(String offerImageUrl) {
        this.offerImageUrl = offerImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public String getFakePrice() {
        return fakePrice;
    }

    public void setFakePrice(String fakePrice) {
        this.fakePrice = fakePrice;
    }

    public String getBgActivityImageUrl() {
        return bgActivityImageUrl;
    }

    public void setBgActivityImageUrl(String bgActivityImageUrl) {
        this.bgActivityImageUrl = bgActivityImageUrl;
    }

    public String getBgActivityActionUrl() {
        return bgActivityActionUrl;
    }

    public void setBgActivityActionUrl(String bgActivityActionUrl) {
        this.bgActivityActionUrl = bgActivityActionUrl;
    }

    public String getFgActivityImageUrl() {
        return fgActivityImageUrl;
    }

    public void setFgActivityImageUrl(String fgActivityImageUrl) {
        this.fgActivityImageUrl = fgActivityImageUrl;
    }
}

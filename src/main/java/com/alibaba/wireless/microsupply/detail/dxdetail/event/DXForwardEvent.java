/*
 * Holds the values describing a forward of an offer: the offer id, an offer property id, forward
 * text, a feed id and type, and a list of image strings. All of them are fixed at construction.
 * The list is stored as passed, so later changes the caller makes to it stay visible through
 * getImgList.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.event;

import java.util.List;

public class DXForwardEvent {
    private String offerId;
    private long offerPropId;
    private String forwardText;
    private long feedId;
    private int feedType;
    private List<String> imgList;

    public DXForwardEvent(String offerId, long offerPropId, String forwardText, long feedId, int feedType, List<String> imgList){
        this.offerId = offerId;
        this.offerPropId = offerPropId;
        this.forwardText = forwardText;
        this.feedId = feedId;
        this.feedType = feedType;
        this.imgList = imgList;
    }

    public String getOfferId() {
        return offerId;
    }

    public long getOfferPropId(){
        return offerPropId;
    }
    public String getForwardText() {
        return forwardText;
    }

    public long getFeedId() {
        return feedId;
    }

    public int getFeedType() {
        return feedType;
    }

    public List<String> getImgList() {
        return imgList;
    }
}

/*
 * Pairs a buyer-show response with the offer id it belongs to, so subscribers can ignore responses
 * for other offers.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.component.buyershow;

import com.alibaba.wireless.microsupply.business_v2.detail.pojo.buyershow.ODBuyerShowResponse;

public class BuyerShowEvent {

    public ODBuyerShowResponse buyershowData;
    private String offerId;

    public BuyerShowEvent(String offerId, ODBuyerShowResponse buyershowData) {
        this.offerId = offerId;
        this.buyershowData = buyershowData;
    }

    public ODBuyerShowResponse getData() {
        return buyershowData;
    }

    public String getOfferId() {
        return offerId;
    }
}

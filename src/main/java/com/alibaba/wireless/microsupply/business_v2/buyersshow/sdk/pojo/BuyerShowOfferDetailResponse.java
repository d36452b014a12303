/*
 * Response envelope for the offer-detail call, extending BaseOutDo and narrowing getData to return
 * BuyerShowOfferDetailResponseData.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

public class BuyerShowOfferDetailResponse extends BaseOutDo {
    private BuyerShowOfferDetailResponseData data;

    @Override
    public BuyerShowOfferDetailResponseData getData() {
        return data;
    }

    public void setData(BuyerShowOfferDetailResponseData data) {
        this.data = data;
    }
}

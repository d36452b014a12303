/*
 * Mtop response wrapper whose getData override narrows the return type to OfferDetailData, which
 * is held as set by setData.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Offer detail mtop response
 */

public class OfferDetailDataResponse extends BaseOutDo{

    private OfferDetailData data;

    @Override
    public OfferDetailData getData() {
        return data;
    }

    public void setData(OfferDetailData data) {
        this.data = data;
    }
}

/*
 * Envelope for the upload-permission check, extending BaseOutDo and narrowing getData to return
 * BuyerShowAuthResponseData.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

public class BuyerShowAuthResponse extends BaseOutDo {
    private BuyerShowAuthResponseData data;

    @Override
    public BuyerShowAuthResponseData getData() {
        return data;
    }

    public void setData(BuyerShowAuthResponseData data) {
        this.data = data;
    }
}

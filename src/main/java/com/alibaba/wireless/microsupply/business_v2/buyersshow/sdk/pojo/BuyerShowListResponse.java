/*
 * Response envelope for the paged list call, extending BaseOutDo and narrowing getData to return
 * BuyerShowListResponseData.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

public class BuyerShowListResponse extends BaseOutDo {
    private BuyerShowListResponseData data;

    @Override
    public BuyerShowListResponseData getData() {
        return data;
    }

    public void setData(BuyerShowListResponseData data) {
        this.data = data;
    }
}

/*
 * Response envelope for delete and publish, extending BaseOutDo and narrowing getData to return
 * BuyerShowActionResponseData.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

public class BuyerShowActionResponse extends BaseOutDo {
    private BuyerShowActionResponseData data;

    @Override
    public BuyerShowActionResponseData getData() {
        return data;
    }

    public void setData(BuyerShowActionResponseData data) {
        this.data = data;
    }
}

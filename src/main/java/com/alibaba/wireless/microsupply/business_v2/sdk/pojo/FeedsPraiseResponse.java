/*
 * Wraps a FeedsPraiseResponseData payload as an MTOP response and narrows getData to return that
 * typed payload.
 */
package com.alibaba.wireless.microsupply.business_v2.sdk.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

public class FeedsPraiseResponse extends BaseOutDo {
    private FeedsPraiseResponseData data;

    @Override
    public FeedsPraiseResponseData getData() {
        return this.data;
    }

    public void setData(FeedsPraiseResponseData data) {
        this.data = data;
    }
}

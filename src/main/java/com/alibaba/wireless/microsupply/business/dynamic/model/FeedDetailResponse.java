/*
 * Typed MTOP response wrapper: getData narrows the base class payload to FeedDetailResponseData,
 * the type DynamicDetailModel.transferData casts to.
 */
package com.alibaba.wireless.microsupply.business.dynamic.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class FeedDetailResponse extends BaseOutDo {
    private FeedDetailResponseData data;

    @Override
    public FeedDetailResponseData getData() {
        return data;
    }

    public void setData(FeedDetailResponseData data) {
        this.data = data;
    }
}

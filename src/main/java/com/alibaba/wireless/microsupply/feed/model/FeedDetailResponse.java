/*
 * mtop response wrapper whose getData is narrowed to FeedDetailResponseData, the type
 * DynamicDetailModel.transferData casts its input to.
 */
package com.alibaba.wireless.microsupply.feed.model;

import com.alibaba.wireless.microsupply.business.dynamic.model.FeedDetailResponseData;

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

/*
 * mtop response wrapper for a praise request, which narrows getData to FeedsPraiseResponseData.
 */
package com.alibaba.wireless.microsupply.feed.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class FeedsPraiseResponse extends BaseOutDo{

    private FeedsPraiseResponseData data;


    @Override
    public FeedsPraiseResponseData getData() {
        return data;
    }

    public void setData(FeedsPraiseResponseData data) {
        this.data = data;
    }
}

/*
 * MTOP response envelope for forward search results; it reuses ForwardResponseData, so search and
 * list pages share one item type.
 */
package com.alibaba.wireless.microsupply.feed.home.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class ForwardSearchResponse extends BaseOutDo {

    private ForwardResponseData data;

    @Override
    public ForwardResponseData getData() {
        return data;
    }

    public void setData(ForwardResponseData data) {
        this.data = data;
    }
}

/*
 * Wraps a forward-search response envelope. It reuses ForwardResponseData, so search results share
 * the forward-list payload shape.
 */
package com.alibaba.wireless.microsupply.business.homepage.mtop;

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

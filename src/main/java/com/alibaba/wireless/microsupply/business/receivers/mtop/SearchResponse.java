/*
 * MTOP response wrapper whose data payload is a SearchResponseData, exposed through a plain getter
 * and setter.
 */
package com.alibaba.wireless.microsupply.business.receivers.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class SearchResponse extends BaseOutDo {
    private SearchResponseData data;

    public SearchResponseData getData() {
        return data;
    }

    public void setData(SearchResponseData data) {
        this.data = data;
    }
}

/*
 * Wraps a GoodsTLListResponseData payload as an MTOP response and narrows getData to return that
 * typed payload.
 */
package com.alibaba.wireless.microsupply.business_v2.sdk.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

public class GoodsTLListResponse extends BaseOutDo {
    private GoodsTLListResponseData data;

    @Override
    public GoodsTLListResponseData getData() {
        return this.data;
    }

    public void setData(GoodsTLListResponseData data) {
        this.data = data;
    }
}

/*
 * Wraps a ForwardListResponseData payload as an MTOP response and narrows getData to return that
 * typed payload.
 */
package com.alibaba.wireless.microsupply.business_v2.sdk.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

public class ForwardListResponse extends BaseOutDo {
    private ForwardListResponseData data;

    @Override
    public ForwardListResponseData getData() {
        return this.data;
    }

    public void setData(ForwardListResponseData data) {
        this.data = data;
    }
}

/*
 * Typed response envelope for the forwarded-offers request; getData hands back the
 * OldForwardResponseData page payload.
 */
package com.alibaba.wireless.microsupply.feed.old;

import mtopsdk.mtop.domain.BaseOutDo;

public class OldForwardResponse extends BaseOutDo {

    private OldForwardResponseData data;

    @Override
    public OldForwardResponseData getData() {
        return data;
    }

    public void setData(OldForwardResponseData data) {
        this.data = data;
    }
}

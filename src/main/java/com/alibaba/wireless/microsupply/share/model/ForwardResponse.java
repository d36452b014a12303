/*
 * MTOP response wrapper whose getData narrows the BaseOutDo result to ForwardResponseData, with a
 * matching setter.
 */
package com.alibaba.wireless.microsupply.share.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class ForwardResponse extends BaseOutDo {
    private ForwardResponseData data;

    @Override
    public ForwardResponseData getData() {
        return data;
    }

    public void setData(ForwardResponseData data) {
        this.data = data;
    }
}

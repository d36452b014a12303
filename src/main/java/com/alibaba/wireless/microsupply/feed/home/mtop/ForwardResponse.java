/*
 * MTOP response envelope for the forward list; getData narrows the base return type to
 * ForwardResponseData.
 */
package com.alibaba.wireless.microsupply.feed.home.mtop;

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

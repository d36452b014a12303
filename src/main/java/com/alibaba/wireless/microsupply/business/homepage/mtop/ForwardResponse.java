/*
 * Wraps a forward-list response envelope and returns its ForwardResponseData payload through a
 * covariant getData override.
 */
package com.alibaba.wireless.microsupply.business.homepage.mtop;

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

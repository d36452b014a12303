/*
 * BuyerInfoRequest names this class as its answer type, and getData narrows the return type so
 * callers get RequireLoginResponseData rather than raw JSON.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of the buyer info component.
 */
public class RequireLoginResponse extends BaseOutDo {
    private RequireLoginResponseData data;

    @Override
    public RequireLoginResponseData getData() {
        return data;
    }

    public void setData(RequireLoginResponseData data) {
        this.data = data;
    }
}

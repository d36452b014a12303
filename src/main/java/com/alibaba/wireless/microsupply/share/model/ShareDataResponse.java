/*
 * MTOP response wrapper whose getData narrows the BaseOutDo result to ShareDataResponseData, with
 * a matching setter.
 */
package com.alibaba.wireless.microsupply.share.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class ShareDataResponse extends BaseOutDo {
    private ShareDataResponseData data;

    @Override
    public ShareDataResponseData getData() {
        return data;
    }

    public void setData(ShareDataResponseData data) {
        this.data = data;
    }
}

/*
 * MTOP response wrapper whose getData narrows the BaseOutDo result to ShareLinkUpdateResponseData,
 * with a matching setter.
 */
package com.alibaba.wireless.microsupply.share.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class ShareLinkUpdateResponse extends BaseOutDo {
    private ShareLinkUpdateResponseData data;

    @Override
    public ShareLinkUpdateResponseData getData() {
        return data;
    }

    public void setData(ShareLinkUpdateResponseData data) {
        this.data = data;
    }
}

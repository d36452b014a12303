/*
 * MTOP response wrapper whose getData narrows the BaseOutDo result to ShareLinkCreateResponseData,
 * with a matching setter.
 */
package com.alibaba.wireless.microsupply.share.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class ShareLinkCreateResponse extends BaseOutDo {
    private ShareLinkCreateResponseData data;

    @Override
    public ShareLinkCreateResponseData getData() {
        return data;
    }

    public void setData(ShareLinkCreateResponseData data) {
        this.data = data;
    }
}

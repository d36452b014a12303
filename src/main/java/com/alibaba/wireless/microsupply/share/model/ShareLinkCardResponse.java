/*
 * MTOP response wrapper whose getData narrows the BaseOutDo result to ShareLinkCardResponseData,
 * with a matching setter.
 */
package com.alibaba.wireless.microsupply.share.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class ShareLinkCardResponse extends BaseOutDo {
    private ShareLinkCardResponseData data;

    @Override
    public ShareLinkCardResponseData getData() {
        return data;
    }

    public void setData(ShareLinkCardResponseData data) {
        this.data = data;
    }
}

/*
 * MTOP response wrapper whose getData narrows the BaseOutDo result to
 * ShareContentRebuildResponseData, with a matching setter.
 */
package com.alibaba.wireless.microsupply.share.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class ShareContentRebuildResponse extends BaseOutDo {
    private ShareContentRebuildResponseData data;

    @Override
    public ShareContentRebuildResponseData getData() {
        return data;
    }

    public void setData(ShareContentRebuildResponseData data) {
        this.data = data;
    }
}

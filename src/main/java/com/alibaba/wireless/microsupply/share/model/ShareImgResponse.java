/*
 * MTOP response wrapper whose getData narrows the BaseOutDo result to ShareImgResponseData, with a
 * matching setter.
 */
package com.alibaba.wireless.microsupply.share.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class ShareImgResponse extends BaseOutDo {
    private ShareImgResponseData data;

    @Override
    public ShareImgResponseData getData() {
        return data;
    }

    public void setData(ShareImgResponseData data) {
        this.data = data;
    }
}

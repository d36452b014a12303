/*
 * Response wrapper for an MTOP call whose payload is a ShareImgResponseData holding a list of
 * image strings.
 */
package com.alibaba.wireless.microsupply.business.share.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class ShareImgResponse extends BaseOutDo {
    private ShareImgResponseData data;

    public ShareImgResponseData getData() {
        return data;
    }

    public void setData(ShareImgResponseData data) {
        this.data = data;
    }
}

/*
 * Response wrapper for an MTOP call whose payload is a ShareResponseData carrying a single count.
 */
package com.alibaba.wireless.microsupply.business.share.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class ShareResponse extends BaseOutDo {
    private ShareResponseData data;

    public ShareResponseData getData() {
        return data;
    }

    public void setData(ShareResponseData data) {
        this.data = data;
    }
}

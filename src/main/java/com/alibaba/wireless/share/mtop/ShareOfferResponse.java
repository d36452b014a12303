/*
 * Response type for the offer call. getData narrows the base data to the ShareOfferModel that
 * requestShareOfferData asks the proxy to decode.
 */
package com.alibaba.wireless.share.mtop;

import com.alibaba.wireless.share.model.ShareOfferModel;

import mtopsdk.mtop.domain.BaseOutDo;

public class ShareOfferResponse extends BaseOutDo {
    private ShareOfferModel data;

    @Override
    public ShareOfferModel getData() {
        return data;
    }

    public void setData(ShareOfferModel data) {
        this.data = data;
    }
}

/*
 * Response wrapper whose payload is a DXOfferDetailData, returned from getData typed as Object, so
 * callers must cast it.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.response;

import com.alibaba.wireless.microsupply.detail.dxdetail.model.DXOfferDetailData;

import mtopsdk.mtop.domain.BaseOutDo;

public class DXOfferDetailResponse extends BaseOutDo {

    private DXOfferDetailData data;

    public void setData(DXOfferDetailData data) {
        this.data = data;
    }

    @Override
    public Object getData() {
        return data;
    }
}

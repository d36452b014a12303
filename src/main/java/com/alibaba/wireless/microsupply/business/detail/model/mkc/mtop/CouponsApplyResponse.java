/*
 * MTOP response envelope whose getData override narrows the payload type to CouponsApplyData; data
 * stays null until setData is called.
 */
package com.alibaba.wireless.microsupply.business.detail.model.mkc.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class CouponsApplyResponse extends BaseOutDo {
    private CouponsApplyData data;

    @Override
    public CouponsApplyData getData() {
        return data;
    }

    public void setData(CouponsApplyData data) {
        this.data = data;
    }
}

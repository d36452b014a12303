/*
 * MTOP output object whose getData override returns the typed CouponsApplyData, which is set
 * through setData.
 */
package com.alibaba.wireless.microsupply.detail.pojo.mkc.mtop;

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

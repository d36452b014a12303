/*
 * MTOP response envelope that returns a CouponsApplyData payload from getData, narrowing
 * BaseOutDo's accessor to the concrete type.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion.req;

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

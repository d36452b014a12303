/*
 * Wraps the single-supplier income list reply. getData is overridden to return IncomeResponseData,
 * so no cast is needed.
 */
package com.alibaba.wireless.microsupply.partner.sdk.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

public class IncomeResponse extends BaseOutDo {
    public IncomeResponseData data;

    @Override
    public IncomeResponseData getData() {
        return data;
    }

    public void setData(IncomeResponseData data) {
        this.data = data;
    }
}

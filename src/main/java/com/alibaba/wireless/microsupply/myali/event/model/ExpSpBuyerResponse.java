/*
 * Response wrapper that returns the activation payload as a typed value through its getData
 * override.
 */
package com.alibaba.wireless.microsupply.myali.event.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class ExpSpBuyerResponse extends BaseOutDo {
    public void setData(ExpSpBuyerData data){
        this.data = data;
    }

    @Override
    public ExpSpBuyerData getData() {
        return data;
    }

    public ExpSpBuyerData data;
}

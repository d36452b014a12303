/*
 * Wraps the commissionoffers reply from getCommissionGoods. The payload sits in data, reachable
 * directly or through the getter and setter.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

public class GoodsResponse extends BaseOutDo {
    public GoodsResponseData data;

    public void setData(GoodsResponseData data) {
        this.data = data;
    }

    public GoodsResponseData getData() {
        return this.data;
    }
}

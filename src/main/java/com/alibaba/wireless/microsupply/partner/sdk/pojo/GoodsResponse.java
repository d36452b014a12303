/*
 * Wraps the commission goods reply. getData narrows its return to GoodsResponseData, so callers
 * need no cast.
 */
package com.alibaba.wireless.microsupply.partner.sdk.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 佣金商品响应包
 */
public class GoodsResponse extends BaseOutDo {
    public GoodsResponseData data;

    @Override
    public GoodsResponseData getData() {
        return data;
    }

    public void setData(GoodsResponseData data) {
        this.data = data;
    }
}

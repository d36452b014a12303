/*
 * Response wrapper whose getData returns the parsed SkuResponseData payload.
 */
package com.alibaba.wireless.microsupply.business.order.mtop.sku;

import mtopsdk.mtop.domain.BaseOutDo;

public class SkuResponse extends BaseOutDo {

    private SkuResponseData data;

    @Override
    public SkuResponseData getData() {
        return data;
    }

    public void setData(SkuResponseData data) {
        this.data = data;
    }
}

/*
 * Wraps the MTOP response so that its payload is read back as a MultiSkuResponseData through the
 * getData override.
 */
package com.alibaba.wireless.microsupply.business.sku.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MultiSkuResponse extends BaseOutDo {

    private MultiSkuResponseData data;

    @Override
    public MultiSkuResponseData getData() {
        return data;
    }

    public void setData(MultiSkuResponseData data) {
        this.data = data;
    }
}

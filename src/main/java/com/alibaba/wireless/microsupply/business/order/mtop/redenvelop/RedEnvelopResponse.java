/*
 * Response envelope for the red-envelope balance call; the getData override returns the typed
 * payload, which the setter fills.
 */
package com.alibaba.wireless.microsupply.business.order.mtop.redenvelop;

import mtopsdk.mtop.domain.BaseOutDo;

public class RedEnvelopResponse extends BaseOutDo {
    private RedEnvelopResponseData data;

    @Override
    public RedEnvelopResponseData getData() {
        return data;
    }

    public void setData(RedEnvelopResponseData data) {
        this.data = data;
    }
}

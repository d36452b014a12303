/*
 * Response envelope for the red-packet availability call; the getData override returns the typed
 * payload, which the setter fills.
 */
package com.alibaba.wireless.microsupply.business.order.mtop.redenvelop;

import mtopsdk.mtop.domain.BaseOutDo;

public class RedPacketResponse extends BaseOutDo {
    private RedPacketResponseData data;

    @Override
    public RedPacketResponseData getData() {
        return data;
    }

    public void setData(RedPacketResponseData data) {
        this.data = data;
    }
}

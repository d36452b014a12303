/*
 * Wraps the pay-finished MTOP response. PayProcessHandler reads its data field to decide on a
 * PopLayer broadcast.
 */
package com.alibaba.wireless.microsupply.bridge.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class PayFinishedResponse extends BaseOutDo {
    public PayFinishedData data;

    public void setData(PayFinishedData data) {
        this.data = data;
    }

    @Override
    public PayFinishedData getData() {
        return data;
    }
}

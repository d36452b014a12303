/*
 * MTOP response wrapper whose data payload is a ReceiversResponseData, exposed through a plain
 * getter and setter.
 */
package com.alibaba.wireless.microsupply.business.receivers.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class ReceiversResponse extends BaseOutDo {
    private ReceiversResponseData data;

    public ReceiversResponseData getData() {
        return data;
    }

    public void setData(ReceiversResponseData data) {
        this.data = data;
    }
}

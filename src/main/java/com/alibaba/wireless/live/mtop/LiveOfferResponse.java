/*
 * Wraps a LiveOfferData payload in a BaseOutDo subclass, read and replaced through a plain getter
 * and setter.
 */
package com.alibaba.wireless.live.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveOfferResponse extends BaseOutDo {
    private LiveOfferData data;

    public void setData(LiveOfferData data) {
        this.data = data;
    }

    public LiveOfferData getData() {
        return data;
    }
}

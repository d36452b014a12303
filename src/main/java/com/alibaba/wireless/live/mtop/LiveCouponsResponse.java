/*
 * Wraps a LiveCouponsData payload in a BaseOutDo subclass, read and replaced through a plain
 * getter and setter.
 */
package com.alibaba.wireless.live.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveCouponsResponse extends BaseOutDo {
    private LiveCouponsData data;

    public void setData(LiveCouponsData data) {
        this.data = data;
    }

    public LiveCouponsData getData() {
        return data;
    }
}

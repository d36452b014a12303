/*
 * BaseOutDo subclass that holds a LiveGetCouponsData payload, read and replaced through a plain
 * getter and setter.
 */
package com.alibaba.wireless.live.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveGetCouponsResponse extends BaseOutDo {
    private LiveGetCouponsData data;

    public void setData(LiveGetCouponsData data) {
        this.data = data;
    }

    public LiveGetCouponsData getData() {
        return data;
    }
}

/*
 * Wraps the network reply for the live list, returning its payload as LiveListData through
 * getData.
 */
package com.alibaba.wireless.live.business.list.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveListResponse extends BaseOutDo {
    private LiveListData data;

    public void setData(LiveListData data) {
        this.data = data;
    }

    @Override
    public LiveListData getData() {
        return data;
    }
}

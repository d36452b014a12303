/*
 * MTOP response envelope whose data field carries the live list payload.
 */
package com.alibaba.wireless.live.business.player.mtop.list;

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

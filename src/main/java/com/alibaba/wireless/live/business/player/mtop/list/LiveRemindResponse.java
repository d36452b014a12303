/*
 * MTOP response envelope whose data field carries the remind result payload.
 */
package com.alibaba.wireless.live.business.player.mtop.list;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveRemindResponse extends BaseOutDo {
    private LiveRemindData data;

    public void setData(LiveRemindData data) {
        this.data = data;
    }

    @Override
    public LiveRemindData getData() {
        return data;
    }
}

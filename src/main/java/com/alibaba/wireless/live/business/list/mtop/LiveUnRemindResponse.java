/*
 * Response wrapper whose data is a LiveRemindData; getData overrides BaseOutDo's to return that
 * typed value.
 */
package com.alibaba.wireless.live.business.list.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveUnRemindResponse extends BaseOutDo {
    private LiveRemindData data;

    public void setData(LiveRemindData data) {
        this.data = data;
    }

    @Override
    public LiveRemindData getData() {
        return data;
    }
}

/*
 * Wraps the subscribe reply; LiveListItem.remind casts the result to this type to read
 * LiveRemindData.
 */
package com.alibaba.wireless.live.business.list.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveRemindResponse extends BaseOutDo{
    private LiveRemindData data;

    public void setData(LiveRemindData data) {
        this.data = data;
    }

    @Override
    public LiveRemindData getData() {
        return data;
    }
}

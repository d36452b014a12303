/*
 * Carries the slice request's answer, set by the MTOP layer through setData and read back as
 * LiveSliceData.
 */
package com.alibaba.wireless.live.business.slice.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveSliceResponse extends BaseOutDo {
    private LiveSliceData data;

    public void setData(LiveSliceData data) {
        this.data = data;
    }

    @Override
    public LiveSliceData getData() {
        return data;
    }
}

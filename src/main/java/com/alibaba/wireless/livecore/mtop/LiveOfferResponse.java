/*
 * The MTOP response wrapper whose data holds the room's goods list as a LiveOfferData.
 */
package com.alibaba.wireless.livecore.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveOfferResponse extends BaseOutDo {
    private LiveOfferData data;

    public void setData(LiveOfferData data) {
        this.data = data;
    }

    @Override
    public LiveOfferData getData() {
        return data;
    }
}

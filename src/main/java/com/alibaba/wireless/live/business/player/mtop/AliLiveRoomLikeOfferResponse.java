package com.alibaba.wireless.live.business.player.mtop;

import com.alibaba.wireless.live.business.list.mtop.LiveRemindData;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of the like-offer request; the callers read only its success.
 */
public class AliLiveRoomLikeOfferResponse extends BaseOutDo {
    private LiveRemindData data;

    public void setData(LiveRemindData data) {
        this.data = data;
    }

    @Override
    public LiveRemindData getData() {
        return data;
    }
}

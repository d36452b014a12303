/*
 * Carries the answer of the live detail extra request: the MTOP layer fills data through setData,
 * and getData returns it as AliLiveDetailExtraData.
 */
package com.alibaba.wireless.live.business.player.mtop.detail;

import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailExtraData;

import mtopsdk.mtop.domain.BaseOutDo;

public class AliLiveDetailExtraResponse extends BaseOutDo {
    private AliLiveDetailExtraData data;

    public void setData(AliLiveDetailExtraData data) {
        this.data = data;
    }

    @Override
    public AliLiveDetailExtraData getData() {
        return data;
    }
}

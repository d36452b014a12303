/*
 * Response wrapper whose payload is an AliLiveDetailData, stored by setData and returned by the
 * overridden getData.
 */
package com.alibaba.wireless.live.business.player.mtop.detail;

import mtopsdk.mtop.domain.BaseOutDo;

public class AliLiveDetailResponse extends BaseOutDo {
    private AliLiveDetailData data;

    public void setData(AliLiveDetailData data) {
        this.data = data;
    }

    @Override
    public AliLiveDetailData getData() {
        return data;
    }
}

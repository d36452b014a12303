/*
 * Response wrapper whose getData override narrows the base type's data to the video-detail
 * payload, which is filled in through setData.
 */
package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class TaobaoSvideoGetVideoDetailResponse extends BaseOutDo {

    private TaobaoSvideoGetVideoDetailResponseData data;

    @Override
    public TaobaoSvideoGetVideoDetailResponseData getData() {
        return data;
    }

    public void setData(TaobaoSvideoGetVideoDetailResponseData data) {
        this.data = data;
    }
}

/*
 * Envelope of the paged video query; its overridden getData returns the typed answer holding the
 * error code and the page.
 */
package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class TaobaoSvideoQueryPagedVideosResponse extends BaseOutDo {

    private TaobaoSvideoQueryPagedVideosResponseData data;

    @Override
    public TaobaoSvideoQueryPagedVideosResponseData getData() {
        return data;
    }

    public void setData(TaobaoSvideoQueryPagedVideosResponseData data) {
        this.data = data;
    }
}

/*
 * Carries the answer of the offer video detail call as one VideoDetailData, which stays null until
 * the parsed response sets it.
 */
package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Answer of mtop.alibaba.offervideo.getvideodetail2: the video asked for.
 */
public class MtopAlibabaOffervideoGetvideodetail2ResponseData implements IMTOPDataObject {

    private VideoDetailData data;

    public VideoDetailData getData() {
        return data;
    }

    public void setData(VideoDetailData data) {
        this.data = data;
    }
}

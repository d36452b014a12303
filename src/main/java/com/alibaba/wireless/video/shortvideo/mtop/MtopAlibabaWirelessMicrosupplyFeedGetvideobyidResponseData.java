/*
 * Middle layer between the response envelope and the video itself; VideoServiceImplNew passes it
 * on only when its inner data is non-null.
 */
package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Answer of mtop.alibaba.wireless.microsupply.feed.getvideobyid: the video asked for.
 */
public class MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData implements IMTOPDataObject {

    private VideoDetailData data;

    public VideoDetailData getData() {
        return data;
    }

    public void setData(VideoDetailData data) {
        this.data = data;
    }
}

/*
 * Envelope of the video lookup's raw response. Its getData is overridden to return the typed
 * MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData that the listener receives.
 */
package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponse extends BaseOutDo {

    private MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData data;

    @Override
    public MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData getData() {
        return data;
    }

    public void setData(MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData data) {
        this.data = data;
    }
}

package com.alibaba.wireless.video.shortvideo.service;

import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaOffervideoGetvideodetail2ResponseData;
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData;

/**
 * Hears the answer of a video detail call, on the main thread.
 */
public interface VideoResponseListener {

    void onDataArrive(MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData response);

    void onDataArrive(MtopAlibabaOffervideoGetvideodetail2ResponseData response);

    void onProgress(String key, int progress, int total);
}

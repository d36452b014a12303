/*
 * Fetches one video by id from the microsupply feed. A fresh request object carries the id,
 * AliApiProxy sends it asynchronously, and the V5RequestListener passes the parsed answer and the
 * progress on to the caller's VideoResponseListener.
 */
package com.alibaba.wireless.video.shortvideo.service;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaWirelessMicrosupplyFeedGetvideobyidRequest;
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponse;
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData;

/**
 * Video details through the microsupply feed API (mtop.alibaba.wireless.microsupply.feed.getvideobyid).
 */
public class VideoServiceImplNew implements VideoService {

    @Override
    public void getVideoDetailMicroSupply(long videoId, final VideoResponseListener listener) {
        MtopAlibabaWirelessMicrosupplyFeedGetvideobyidRequest request = new MtopAlibabaWirelessMicrosupplyFeedGetvideobyidRequest();
        request.setVideoId(videoId);
        // A new proxy is made for each call, and the class keeps no fields, so calls share no
        // state.
        new AliApiProxy().asyncApiCall(request, MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponse.class,
                new V5RequestListener<MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData>() {
                    @Override
                    public void onUIDataArrive(Object apicontext, MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData data) {
                        // If the listener is null or the answer is empty, the answer is dropped
                        // silently; the caller then gets neither onDataArrive nor an error
                        // callback.
                        if (listener != null && data != null && data.getData() != null) {
                            listener.onDataArrive(data);
                        }
                    }

                    @Override
                    public void onUIProgress(Object apicontext, String requestUrl, int current, int length) {
                        // Progress is passed on even for a request whose final answer is later
                        // dropped, with the request URL as the listener's key.
                        if (listener != null) {
                            listener.onProgress(requestUrl, current, length);
                        }
                    }
                });
    }
}

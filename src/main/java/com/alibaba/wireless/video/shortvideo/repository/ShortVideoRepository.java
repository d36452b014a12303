/*
 * Fetches recommended short videos one page at a time. getVideoList builds an MtopApi call from
 * the caller's parameters plus the offset and sends it asynchronously through the NetService. It
 * then unpacks VideoRecommendResponseData and reports it through the Callback from a Runnable
 * posted to Handler_.
 */
package com.alibaba.wireless.video.shortvideo.repository;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.live.common.LiveApiConst;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.video.shortvideo.model.VideoRecommendResponseData;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Requests the recommended short videos a page at a time (from the given offset, with the page's parameters) and
 * answers on the main thread.
 */
public class ShortVideoRepository {

    /** the short-video page API (LiveApiConst.LIVE_SLICE) */
    public static final String API_NAME = LiveApiConst.LIVE_SLICE;

    /**
     * For each result that arrives, exactly one of these two methods runs.
     */
    public interface Callback<T> {
        void onSuccess(T data);

        void onFailed();
    }

    /**
     * Given to NetRequest as the response type, so the network layer parses the body into this
     * class and its data field.
     */
    public static class VideoRecommendResponse extends BaseOutDo {
        private VideoRecommendResponseData data;

        public void setData(VideoRecommendResponseData data) {
            this.data = data;
        }

        @Override
        public VideoRecommendResponseData getData() {
            return data;
        }
    }

    public void getVideoList(long offset, Map<String, String> params, final Callback<VideoRecommendResponseData> callback) {
        MtopApi api = new MtopApi();
        api.API_NAME = API_NAME;
        api.VERSION = "1.0";
        api.putAll(params);
        api.put("offset", offset);
        NetService service = ServiceManager.get(NetService.class);
        service.asynConnect(new NetRequest(api, VideoRecommendResponse.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                // A transport failure, an API failure and an unexpected data type all collapse to
                // null here, so the callback cannot tell them apart.
                final VideoRecommendResponseData data = result != null && result.isSuccess() && result.isApiSuccess()
                        && result.getData() instanceof VideoRecommendResponse
                        ? ((VideoRecommendResponse) result.getData()).getData() : null;
                // The callback is posted through Handler_ rather than called here, so it runs
                // wherever that handler runs instead of in this listener.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // An answer that has data but a null list counts as a failure, so
                        // onSuccess can read data.list without a null check.
                        if (data != null && data.list != null) {
                            callback.onSuccess(data);
                        } else {
                            callback.onFailed();
                        }
                    }
                });
            }

            // Progress is ignored; only the final result reaches the callback.
            @Override
            public void onProgress(String key, int position, int total) {
            }
        });
    }
}

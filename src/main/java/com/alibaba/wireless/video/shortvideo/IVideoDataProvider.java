package com.alibaba.wireless.video.shortvideo;

import com.alibaba.wireless.video.shortvideo.model.VideoRecommendResponseData;
import com.alibaba.wireless.video.shortvideo.repository.ShortVideoRepository;

import java.util.Map;

/**
 * The screen that hosts a short-video feed: its page parameters and the first page of the list, which it requests
 * before the feed is built (given at once when it has arrived, else to the callback when it does).
 */
public interface IVideoDataProvider {
    Map<String, String> getParams_2();

    void setRealCallback(ShortVideoRepository.Callback<VideoRecommendResponseData> callback);

    VideoRecommendResponseData getFirstVideoList();
}

package com.alibaba.wireless.video.shortvideo.model;

import java.util.List;

/**
 * A page of recommended videos, and the offset to request the next page with.
 */
public class VideoRecommendResponseData {
    public List<VideoDetailInfo> list;
    public long offset;
}

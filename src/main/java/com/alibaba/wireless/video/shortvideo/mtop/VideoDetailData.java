package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One video as the video detail APIs describe it: its state (VideoResponseStatusConstant), the
 * transcoded mp4 addresses (a JSON object of definition -> url), the original address and the cover.
 */
public class VideoDetailData implements IMTOPDataObject {

    private long videoId;
    private int status;
    private String mp4Urls;
    private String realTimeUrl;
    private String coverImgUrl;

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMp4Urls() {
        return mp4Urls;
    }

    public void setMp4Urls(String mp4Urls) {
        this.mp4Urls = mp4Urls;
    }

    public String getRealTimeUrl() {
        return realTimeUrl;
    }

    public void setRealTimeUrl(String realTimeUrl) {
        this.realTimeUrl = realTimeUrl;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }
}

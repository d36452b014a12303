package com.alibaba.wireless.video.shortvideo.model;

import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One video of the user's video list: id, cover, transcoded mp4 addresses (JSON of definition ->
 * url) and its state (VideoResponseStatusConstant).
 */
public class VideoDetailModel implements IMTOPDataObject {

    private long id;
    @UIField(bindKey = "coverImgUrl")
    private String coverImgUrl;
    private String mp4Urls;
    private int status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public String getMp4Urls() {
        return mp4Urls;
    }

    public void setMp4Urls(String mp4Urls) {
        this.mp4Urls = mp4Urls;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

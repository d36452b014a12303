package com.alibaba.wireless.microsupply.ad.model;

import android.text.TextUtils;

import com.alibaba.wireless.util.timestamp.TimeStampManager;

/**
 * One splash ad: its image, the page it opens and the time it is shown in (server time, ms).
 */
public class AdItem {
    private String imageUrl;
    private String jumpUrl;
    private long startTime;
    private long endTime;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /** has an image and the server time lies within its start and end */
    public boolean available() {
        long now = TimeStampManager.getServerTime();
        return !TextUtils.isEmpty(imageUrl) && now >= startTime && now <= endTime;
    }
}

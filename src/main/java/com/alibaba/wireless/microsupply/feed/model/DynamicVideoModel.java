/*
 * Serializable holder of a video moment being posted, built and read only through its getters and
 * setters with no checks between fields; any mix of the video fields may be set, and the numeric
 * ones read 0 until given a value.
 */
package com.alibaba.wireless.microsupply.feed.model;

import java.io.Serializable;
import java.util.List;

/**
 * A video moment being posted: the local file or an uploaded video (videoId), its cover, text,
 * bound offers and whether it is pinned (top 1).
 */
public class DynamicVideoModel implements Serializable {

    private List<Long> offerIds;
    private String description;
    /**
     * Pinned state as an int, 1 meaning pinned per the class comment; 0 until set.
     */
    private int top;
    /**
     * Stays 0 until set, so 0 is what a reader sees for a model with no videoId assigned.
     */
    private long videoId;
    private String fileId;
    private String fileUrl;
    private String filePath;
    /**
     * A long, so sizes beyond the int range fit; like duration, its unit is not fixed here.
     */
    private long size;
    private int duration;
    private String imageurl;
    /**
     * Kept apart from imageurl: each has its own getter and setter, and neither is filled from the
     * other.
     */
    private String loaclImageurl;
    private String videoUrl;

    public List<Long> getOfferIds() {
        return offerIds;
    }

    public void setOfferIds(List<Long> offerIds) {
        this.offerIds = offerIds;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getLoaclImageurl() {
        return loaclImageurl;
    }

    public void setLoaclImageurl(String loaclImageurl) {
        this.loaclImageurl = loaclImageurl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}

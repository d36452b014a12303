/*
 * Holds one page of picker videos with its paging numbers, filled only through setters; the four
 * counts read 0 until set, and the list is stored by reference, never copied.
 */
package com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of picker videos with the paging numbers of the store that gave it.
 */
public class VideoListData {
    private int currentPage;
    private int pageSize;
    private int totalCount;
    private int totalPage;
    /**
     * Starts as an empty list in the no-argument constructor, so callers can iterate or add
     * without a null check unless null is passed in later.
     */
    private List<VideoItemData> videoList;

    public VideoListData() {
        this.videoList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show here; a null argument
     * leaves the list null.
     */
    public VideoListData(List<VideoItemData> videoList) {
        this.videoList = videoList;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<VideoItemData> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoItemData> videoList) {
        this.videoList = videoList;
    }
}

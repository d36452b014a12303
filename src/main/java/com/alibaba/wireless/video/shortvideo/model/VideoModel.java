/*
 * Holds one page of the user's video list as the paged video query returns it. It keeps the
 * server's paging counters beside that page's videos, and TaobaoSvideoQueryPagedVideosResponseData
 * carries it as its data.
 */
package com.alibaba.wireless.video.shortvideo.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One page of the user's videos with its paging numbers.
 */
public class VideoModel implements IMTOPDataObject {

    /**
     * The counters are stored exactly as the server sends them; nothing here relates them to each
     * other, for example currentPage to totalPage.
     */
    private int totalCount;
    private int totalPage;
    private int pageSize;
    private int currentPage;
    /**
     * Stays null until set, so an answer without a list leaves it null and a reader must check
     * before iterating.
     */
    private List<VideoDetailModel> data;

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

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public List<VideoDetailModel> getData() {
        return data;
    }

    public void setData(List<VideoDetailModel> data) {
        this.data = data;
    }
}

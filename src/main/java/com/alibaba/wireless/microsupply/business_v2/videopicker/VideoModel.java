/*
 * Loads one page of videos from either a local or a cloud store and merges the pages into one
 * list. The store is chosen once in the constructor: storeType 1 selects the local store and any
 * other value selects the cloud store. asyncLoadData passes the current page, page size, day limit
 * and a fixed duration limit to the store. Callers change currentPage before each load, and
 * setData uses that value to decide whether the incoming page replaces the data or is appended to
 * it.
 */
package com.alibaba.wireless.microsupply.business_v2.videopicker;

import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.CloudVideoSDK;
import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.LocalVideoSDK;
import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.VideoStore;
import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.pojo.VideoItemData;
import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.pojo.VideoListData;
import com.alibaba.wireless.microsupply.mvvm.model.AModel;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;

public class VideoModel extends AModel<VideoListData> {

    /**
     * Passed to the store as the duration limit on every request.
     */
    private static final int DEFAULT_DURATION_LIMIT = 11000;
    private VideoStore mStore;
    private int mStoreType;
    private int pageSize;
    private int dayLimit;
    private int currentPage;

    public VideoModel(int storeType, int currentPage, int pageSize, int days) {
        this.mStoreType = storeType;
        mStore = (storeType == 1 ? new LocalVideoSDK() : new CloudVideoSDK());
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.dayLimit = days;
    }

    @Override
    public VideoListData asyncLoadData() throws MVVMException {
        return mStore.getVideos(currentPage, pageSize, dayLimit, DEFAULT_DURATION_LIMIT);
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

    public int getDayLimit() {
        return dayLimit;
    }

    public void setDayLimit(int dayLimit) {
        this.dayLimit = dayLimit;
    }


    @Override
    public void setData(VideoListData data) {
        // Page 1 replaces the data outright, even when it is null. Later pages are appended only
        // when they carry at least one video, and they also update the total and current page
        // counts.
        if (currentPage == 1) {
            // The cloud list starts with the "take video" and "local video" entries
            if (mStoreType == 0 && data.getVideoList() != null) {
                VideoItemData item = new VideoItemData(1);
                VideoItemData item2 = new VideoItemData(2);
                // The entries are inserted in reverse order, so type 1 ends at index 0 and type 2
                // at index 1.
                data.getVideoList().add(0, item2);
                data.getVideoList().add(0, item);
            }
            super.setData(data);
        } else if (data != null && data.getVideoList() != null && data.getVideoList().size() > 0) {
            // Assumes an earlier first page set the data that later pages are merged into.
            getData().setTotalPage(data.getTotalPage());
            getData().setCurrentPage(data.getCurrentPage());
            getData().getVideoList().addAll(data.getVideoList());
        }
    }
}

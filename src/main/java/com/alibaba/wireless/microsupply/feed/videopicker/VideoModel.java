/*
 * Loads video pages from a CloudVideoSDK store for the picker. asyncLoadData requests page
 * currentPage with pageSize, dayLimit and DEFAULT_DURATION_LIMIT. setData then replaces the held
 * data on page 1 and appends to it on later pages. VideoPickerVM moves currentPage before each
 * load.
 */
package com.alibaba.wireless.microsupply.feed.videopicker;

import com.alibaba.wireless.microsupply.feed.videopicker.sdk.CloudVideoSDK;
import com.alibaba.wireless.microsupply.feed.videopicker.sdk.VideoStore;
import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.pojo.VideoItemData;
import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.pojo.VideoListData;
import com.alibaba.wireless.microsupply.mvvm.model.AModel;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;

public class VideoModel extends AModel<VideoListData> {

    private int pageSize;
    private int currentPage;
    private int dayLimit;
    private static final int DEFAULT_DURATION_LIMIT = 11000;
    private int mStoreType;
    private VideoStore mStore;

    /**
     * type is only compared with VideoPickActivity.PICK_FROM_CLOUD in setData; the store is a new
     * CloudVideoSDK whatever the type.
     */
    public VideoModel(int type,int currentPage,int pageSize,int dayLimit) {
        this.mStoreType = type;
        mStore = new CloudVideoSDK();
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.dayLimit = dayLimit;
    }

    @Override
    public VideoListData asyncLoadData() throws MVVMException {
        return mStore.getVideos(currentPage,pageSize,dayLimit,DEFAULT_DURATION_LIMIT);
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

    /**
     * Page 1 needs non-null data, since its list is read in cloud mode. Later pages are merged
     * only when non-empty: a second page of 20 videos after a first page of 20 plus the shoot
     * entry leaves 41 items. An empty or null page leaves the data unchanged.
     */
    @Override
    public void setData(VideoListData data) {
        if(currentPage == 1){
            if(mStoreType == VideoPickActivity.PICK_FROM_CLOUD && data.getVideoList() != null) {
                // data type 1: leading entry for shooting a new video
                VideoItemData item = new VideoItemData(1);
                data.getVideoList().add(0,item);
            }
            super.setData(data);
        } else{

            if(data != null && data.getVideoList() != null && data.getVideoList().size() > 0) {
                this.getData().setTotalPage(data.getTotalPage());
                this.getData().setCurrentPage(data.getCurrentPage());
                this.getData().getVideoList().addAll(data.getVideoList());
            }
        }
    }

}

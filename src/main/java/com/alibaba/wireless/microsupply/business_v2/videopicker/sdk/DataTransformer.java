/*
 * Converts remote short-video models into picker objects. transformList copies the paging counters
 * and maps each VideoDetailModel through transformItem, which keeps the id and cover URL and gets
 * the path by passing the MP4 URL value to VideoUtils.getPathByJson.
 */
package com.alibaba.wireless.microsupply.business_v2.videopicker.sdk;

import android.support.annotation.NonNull;

import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.pojo.VideoItemData;
import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.pojo.VideoListData;
import com.alibaba.wireless.microsupply.util.VideoUtils;
import com.alibaba.wireless.video.shortvideo.model.VideoDetailModel;
import com.alibaba.wireless.video.shortvideo.model.VideoModel;

import java.util.ArrayList;
import java.util.List;

class DataTransformer {

    public static VideoItemData transformItem(@NonNull VideoDetailModel remoteItemData) {
        long id = remoteItemData.getId();
        String path = VideoUtils.getPathByJson(remoteItemData.getMp4Urls());
        String coverUrl = remoteItemData.getCoverImgUrl();
        // For cloud items, duration and data type stay at their default of 0.
        VideoItemData itemData = new VideoItemData(id, path, coverUrl);
        return itemData;
    }

    @NonNull
    public static VideoListData transformList(@NonNull VideoModel listData) {
        VideoListData videoListData = new VideoListData();
        videoListData.setCurrentPage(listData.getCurrentPage());
        videoListData.setPageSize(listData.getPageSize());
        videoListData.setTotalCount(listData.getTotalCount());
        videoListData.setTotalPage(listData.getTotalPage());

        // Items keep the order of the remote list; an empty remote list gives an empty, non-null
        // video list.
        List<VideoItemData> itemDataList = new ArrayList<>();
        for (VideoDetailModel itemData : listData.getData()) {
            VideoItemData transformItem = transformItem(itemData);
            itemDataList.add(transformItem);
        }
        videoListData.setVideoList(itemDataList);
        return videoListData;
    }
}

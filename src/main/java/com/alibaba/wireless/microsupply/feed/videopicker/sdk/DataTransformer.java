/*
 * Converts the parsed cloud reply into the picker's own VideoListData, copying the paging counters
 * and mapping each raw item to a VideoItemData.
 */
package com.alibaba.wireless.microsupply.feed.videopicker.sdk;

import android.support.annotation.NonNull;

import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.pojo.VideoItemData;
import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.pojo.VideoListData;

import java.util.ArrayList;
import java.util.List;

class DataTransformer {

    @NonNull
    public static VideoListData transformList(@NonNull CloudVideoSDK.VideoQueryModel model) {
        VideoListData listData = new VideoListData();
        listData.setCurrentPage(model.pageNo);
        listData.setPageSize(model.pageSize);
        listData.setTotalCount(model.total);
        listData.setTotalPage(model.totalPage);
        List<VideoItemData> dataList = new ArrayList<>();
        // A null item list still gives an empty, non-null list, which keeps the @NonNull return.
        if (model.model != null) {
            for (CloudVideoSDK.VideoQueryItem item: model.model) {
                dataList.add(transformItem(item));
            }
        }
        listData.setVideoList(dataList);
        return listData;
    }

    /**
     * Keeps only the id, video URL and cover; title, duration and state are not carried over.
     */
    public static VideoItemData transformItem(@NonNull CloudVideoSDK.VideoQueryItem item) {
        return new VideoItemData(item.id, item.videoUrl, item.coverImg);
    }

}

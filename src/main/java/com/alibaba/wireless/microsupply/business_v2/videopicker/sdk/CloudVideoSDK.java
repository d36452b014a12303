/*
 * Fetches one page of the user's cloud videos through the MTOP API named below and converts the
 * response into VideoListData with DataTransformer. It returns null when the response has no data.
 */
package com.alibaba.wireless.microsupply.business_v2.videopicker.sdk;

import android.support.annotation.Nullable;

import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.pojo.VideoListData;
import com.alibaba.wireless.microsupply.mvvm.sdk.ASDK;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.video.shortvideo.model.VideoModel;
import com.alibaba.wireless.video.shortvideo.mtop.TaobaoSvideoQueryPagedVideosResponse;

import java.util.HashMap;

public class CloudVideoSDK extends ASDK implements VideoStore {

    @Override
    @Nullable
    public VideoListData getVideos(int pageIndex, int pageSize, int dayLimit, int durationLimit) throws MVVMException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The app id and status filter are fixed for every request; the caller's page index, page
        // size and day limit fill the other keys.
        params.put("appId", "121");
        params.put("statuses", "[1,2,3,4,5,6]");
        params.put("pageSize", pageSize);
        params.put("currentPage", pageIndex);
        params.put("day", dayLimit);
        TaobaoSvideoQueryPagedVideosResponse remoteResponse = requestNetwork("mtop.alibaba.wireless.microsupply.feed.getuservideos",
                params,
                TaobaoSvideoQueryPagedVideosResponse.class);

        // This stays null unless both the outer and inner data layers are present, so callers must
        // handle a null page.
        VideoListData listData = null;
        if (null != remoteResponse.getData()) {
            if (remoteResponse.getData().getData() != null) {
                VideoModel remoteData = remoteResponse.getData().getData();
                listData = DataTransformer.transformList(remoteData);
            }
        }
        return listData;
    }
}

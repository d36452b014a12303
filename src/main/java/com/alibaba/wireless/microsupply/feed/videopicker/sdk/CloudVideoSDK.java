/*
 * Loads a page of videos from a remote MTOP API. getVideos packs the paging and day-limit
 * parameters into a map, requestNetwork from ASDK returns the reply as the nested response classes
 * below, and DataTransformer turns the inner model into a VideoListData. A missing data or model
 * layer, or a false success flag, yields null.
 */
package com.alibaba.wireless.microsupply.feed.videopicker.sdk;

import android.support.annotation.Nullable;

import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.pojo.VideoListData;
import com.alibaba.wireless.microsupply.mvvm.sdk.ASDK;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class CloudVideoSDK extends ASDK implements VideoStore {


    @Nullable
    @Override
    public VideoListData getVideos(int pageNo, int pageSize, int limitDay, int limitDuration) throws MVVMException {
        // Only pageNo, pageSize and limitDay are sent; limitDuration is not part of the request.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("bizScene", "caiyuanbao");
        paramsMap.put("pageSize", pageSize);
        paramsMap.put("pageNo", pageNo);
        paramsMap.put("day", limitDay);

        VideoQueryPagedVideosResponse response = requestNetwork("mtop.alibaba.cbu.video.queryPagedVideosInLimitDay", paramsMap, VideoQueryPagedVideosResponse.class);
        // 从结果中拿model
        if (response.getData() != null && response.getData().success) {
            if (response.getData().model != null) {
                // 转换数据结构
                return DataTransformer.transformList(response.getData().model);
            }
        }
        return null;
    }


    /////////////////////////////////////////// 网络实体 ///////////////////////////////////////////////////

    public static class VideoQueryPagedVideosResponse extends BaseOutDo {
        public VideoQueryPagedVideosResponseData data;

        @Override
        public VideoQueryPagedVideosResponseData getData() {
            return data;
        }

        public void setData(VideoQueryPagedVideosResponseData data) {
            this.data = data;
        }
    }

    /**
     * Outer payload; success decides whether model is read at all.
     */
    public static class VideoQueryPagedVideosResponseData implements IMTOPDataObject {
        public boolean success;
        public VideoQueryModel model;
    }

    /**
     * Paging wrapper whose model field is the item list; its own success flag is not checked by
     * getVideos.
     */
    public static class VideoQueryModel implements IMTOPDataObject {
        public List<VideoQueryItem> model;
        public int pageSize;
        public int pageNo;
        public int total;
        public int totalPage;
        public boolean success;
    }

    /**
     * Only id, videoUrl and coverImg survive DataTransformer; the other fields are dropped.
     */
    public static class VideoQueryItem implements IMTOPDataObject {
        public String tbVideoId;
        public String title;
        public String bizScene;
        public long id;
        public String userId;
        public String videoUrl;
        public String duration;
        public String coverImg;
        public String gmtCreate;
        public String gmtModified;
        public String state;
        public String sourceType;
        public String online;
    }
}

/*
 * Static entry points that build feed and short-video mtop request objects, fill them from
 * arguments or models, and send them with AliApiProxy.asyncApiCall. Results arrive later through
 * the caller's NetDataListener, paired with the matching response class. No state is kept between
 * calls, since each method creates a new request and a new proxy. The create methods differ in
 * which request fields they set and in the mediaType value, while the query methods send fixed or
 * parameterless requests.
 */
package com.alibaba.wireless.microsupply.feed.mtop;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.microsupply.feed.model.DynamicPicModel;
import com.alibaba.wireless.microsupply.feed.model.DynamicVideoModel;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.video.shortvideo.VideoConfig;
import com.alibaba.wireless.video.shortvideo.mtop.TaobaoSvideoQueryPagedVideosRequest;
import com.alibaba.wireless.video.shortvideo.mtop.TaobaoSvideoQueryPagedVideosResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedBO {

    /**
     * 发布动态
     *
     * @param offerIds
     * @param mediaType
     * @param fileName
     * @param unusedText  //未使用
     * @param images
     * @param description
     * @param unusedValue1 //未使用
     * @param unusedValue2 //未使用
     * @param top         //是否置顶
     * @param videoInfo
     * @param videoId     //视频Id
     */
    public static void createFeed1(ArrayList<Long> offerIds, long mediaType, String fileName, String unusedText, String images, String description, long unusedValue1, long unusedValue2, long top, String videoInfo, long videoId, NetDataListener listener) {
        MtopAlibabaWirelessMicrosupplyFeedCreateRequest request = new MtopAlibabaWirelessMicrosupplyFeedCreateRequest();
        // offerIds must not be null because toString is called on it; an ArrayList renders as text
        // such as [1, 2], and that text is what the request carries. The three unused parameters
        // are accepted but never copied into the request.
        request.setOfferIds(offerIds.toString());
        request.setMediaType(mediaType);
        request.setDescription(description);
        request.setImages(images);
        request.setTop(top);
        request.setFileName(fileName);
        request.setVideoInfo(videoInfo);
        request.setVideoId(videoId);
        new AliApiProxy().asyncApiCall(request, MtopAlibabaWirelessMicrosupplyFeedCreateResponse.class, listener);
    }

    public static void createPicFeed(DynamicPicModel model, NetDataListener listener) {
        // A null model returns without any network call, so the listener is never invoked in that
        // case.
        if (null == model) {
            return;
        }
        MtopAlibabaWirelessMicrosupplyFeedCreateRequest request = new MtopAlibabaWirelessMicrosupplyFeedCreateRequest();
        // Offer ids and images are set only when non-empty, and otherwise the request fields stay
        // null; images are serialized to a JSON array string with fastjson.
        if (!CollectionUtil.isEmpty(model.getOfferIds())) {
            request.setOfferIds(model.getOfferIds().toString());
        }
        if (!CollectionUtil.isEmpty(model.getImages())) {
            request.setImages(JSON.toJSON(model.getImages()).toString());
        }
        // Media type 0 marks a picture feed, matching the values documented on the request field.
        request.setMediaType(0);
        request.setDescription(model.getDescription());
        request.setTop(model.getTop());

        HashMap<String, String> userData = new HashMap<>();
        // This map goes in as the extra fourth argument to asyncApiCall, a call form that only
        // this method in this class uses.
        userData.put("RequestMethod", Boolean.TRUE.toString());
        new AliApiProxy().asyncApiCall(request, MtopAlibabaWirelessMicrosupplyFeedCreateResponse.class, listener,userData);
    }

    public static void createVideoFeed(DynamicVideoModel model, NetDataListener listener) {
        if (null == model){
            return;
        }
        MtopAlibabaWirelessMicrosupplyFeedCreateRequest request = new MtopAlibabaWirelessMicrosupplyFeedCreateRequest();
        if (!CollectionUtil.isEmpty(model.getOfferIds())) {
            request.setOfferIds(model.getOfferIds().toString());
        }
        // Media type 1 marks a video feed. No images are sent; the video is identified by videoId,
        // fileId and the cover URL taken from the model's getImageurl.
        request.setMediaType(1);
        request.setDescription(model.getDescription());
        request.setTop(model.getTop());
        request.setVideoId(model.getVideoId());
        request.setFileId(model.getFileId());
        request.setCoverImgUrl(model.getImageurl());
        new AliApiProxy().asyncApiCall(request, MtopAlibabaWirelessMicrosupplyFeedCreateResponse.class, listener);
    }

    /**
     * 获取视频列表
     *
     * @param statuses
     * @param currentPage
     * @param listener
     */
    public static void getPagedVideos(String statuses, int currentPage, NetDataListener listener) {
        TaobaoSvideoQueryPagedVideosRequest request = new TaobaoSvideoQueryPagedVideosRequest();
        request.setAppId(VideoConfig.appId);
        request.setCurrentPage(currentPage);
        // Page size is fixed at 10 whatever the caller wants, and the API name is overwritten so
        // the request goes to the endpoint named here rather than the one the request class holds
        // by default.
        request.setPageSize(10);
        request.setStatuses(statuses);
        request.setAPI_NAME("mtop.alibaba.cbu.video.queryPagedVideosInLimitDay");
        new AliApiProxy().asyncApiCall(request, TaobaoSvideoQueryPagedVideosResponse.class, listener);
    }

    /**
     * 查询是否有置顶动态
     *
     * @param listener
     */
    public static void getIsTop(NetDataListener listener) {
        // The request takes no parameters, so only its API identity and flags are sent.
        MtopAlibabaWirelessMicrosupplyFeedHastopfeedRequest request = new MtopAlibabaWirelessMicrosupplyFeedHastopfeedRequest();
        new AliApiProxy().asyncApiCall(request, MtopAlibabaWirelessMicrosupplyFeedHastopfeedResponse.class, listener);
    }

    /**
     * 查询是否有发布限制
     *
     * @param listener
     */
    public static void getIsLimit(NetDataListener listener) {
        MtopAlibabaWirelessMicrosupplyFeedHaspublishlimitRequest request = new MtopAlibabaWirelessMicrosupplyFeedHaspublishlimitRequest();
        new AliApiProxy().asyncApiCall(request, MtopAlibabaWirelessMicrosupplyFeedHaspublishlimitResponse.class, listener);
    }

}

/*
 * Builds feed-related network requests and sends them asynchronously; no method returns a result,
 * so outcomes reach the caller only through the NetDataListener it passes in. Each method that
 * gets past its null check creates a fresh request object and a fresh AliApiProxy, so calls share
 * no state and need no particular order. The three create methods fill the same create request
 * type. Each reads the server time once and uses that value for both ts and the signature from
 * VideoUtil.getSecret. The remaining methods page through the user's videos and query whether a
 * top feed exists and whether the publish limit is reached.
 */
package com.alibaba.wireless.microsupply.business.feed.mtop;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.microsupply.business.feed.model.DynamicPicModel;
import com.alibaba.wireless.microsupply.business.feed.model.DynamicVideoModel;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.video.shortvideo.VideoConfig;
import com.alibaba.wireless.video.shortvideo.mtop.TaobaoSvideoQueryPagedVideosRequest;
import com.alibaba.wireless.video.shortvideo.mtop.TaobaoSvideoQueryPagedVideosResponse;
import com.alibaba.wireless.video.shortvideo.util.VideoUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedBO {

    /**
     * Copies every argument onto the request without checks, and the file type is taken as given.
     * offerIds must be non-null because toString() is called on it directly; a list of 1 and 2 is
     * sent as the text "[1, 2]".
     */
    public static void createFeed1(ArrayList<Long> offerIds, long mediaType, String fname, String fileType,
                                   String images, String description,long videoSize, long groupId, long top,String videoInfo, long videoId,
                                   NetDataListener listener) {
        MtopAlibabaWirelessMicrosupplyFeedCreateRequest createRequest = new MtopAlibabaWirelessMicrosupplyFeedCreateRequest();
        // Reading the time once keeps ts and sgn consistent; a second read could sign a different
        // value than the one sent.
        long time = TimeStampManager.getServerTime();
        createRequest.setOfferIds(offerIds.toString());
        createRequest.setMediaType(mediaType);
        createRequest.setDescription(description);
        createRequest.setImages(images);
        createRequest.setTop(top);
        createRequest.setTs(time);
        createRequest.setSgn(VideoUtil.getSecret(time));
        createRequest.setFileType(fileType);
        createRequest.setFileName(fname);
        createRequest.setSize(videoSize);
        createRequest.setGroupId(groupId);
        createRequest.setVideoInfo(videoInfo);
        createRequest.setVideoId(videoId);
        AliApiProxy userApi = new AliApiProxy();
        userApi.asyncApiCall(createRequest, MtopAlibabaWirelessMicrosupplyFeedCreateResponse.class, listener);
    }
    /**
     * 创建图文feed
     * @param dynamicPicModel pic实体类
     * @param listener 回调函数
     */
    public static void createPicFeed(DynamicPicModel dynamicPicModel, NetDataListener listener) {
        // A null model returns without any network call, so the listener is never invoked and the
        // caller gets no callback.
        if (dynamicPicModel == null) {
            return;
        }
        MtopAlibabaWirelessMicrosupplyFeedCreateRequest createRequest = new MtopAlibabaWirelessMicrosupplyFeedCreateRequest();
        // A null or empty offer list leaves offerIds at its null default instead of sending "[]".
        if(!CollectionUtil.isEmpty(dynamicPicModel.getOfferIds())){
            createRequest.setOfferIds(dynamicPicModel.getOfferIds().toString());
        }
        if(!CollectionUtil.isEmpty(dynamicPicModel.getImages())){
            // Images are serialized by fastjson into JSON text; an empty list leaves the field
            // null.
            createRequest.setImages(JSON.toJSON(dynamicPicModel.getImages()).toString());
        }
        long time = TimeStampManager.getServerTime();
        // Picture posts use media type 0 and video posts use 1.
        createRequest.setMediaType(0);
        createRequest.setDescription(dynamicPicModel.getDescription());
        createRequest.setTop(dynamicPicModel.getTop());
        createRequest.setTs(time);
        createRequest.setSgn(VideoUtil.getSecret(time));
        // Only this create call uses the overload that takes an extra environment map; the other
        // calls pass none.
        HashMap<String, String> envs=new HashMap<>();
        //请求方式标志
        envs.put("RequestMethod", "true");
        AliApiProxy userApi = new AliApiProxy();
        userApi.asyncApiCall(createRequest, MtopAlibabaWirelessMicrosupplyFeedCreateResponse.class, listener,envs);
    }

    /**
     * 创建视频feed
     * @param shortVideoReleaseModel 视频实体类
     * @param listener 回调函数
     */
    public static void createVideoFeed(DynamicVideoModel shortVideoReleaseModel,NetDataListener listener) {
        // A null model skips everything, including the listener callback.
        if (shortVideoReleaseModel != null) {
            MtopAlibabaWirelessMicrosupplyFeedCreateRequest createRequest = new MtopAlibabaWirelessMicrosupplyFeedCreateRequest();
            long time = TimeStampManager.getServerTime();
            if(!CollectionUtil.isEmpty(shortVideoReleaseModel.getOfferIds())){
                createRequest.setOfferIds(shortVideoReleaseModel.getOfferIds().toString());
            }
            createRequest.setMediaType(1);
            createRequest.setDescription(shortVideoReleaseModel.getDescription());
            createRequest.setTop(shortVideoReleaseModel.getTop());
            createRequest.setTs(time);
            createRequest.setSgn(VideoUtil.getSecret(time));
            // The file type is fixed to "MP4" whatever the model holds.
            createRequest.setFileType("MP4");
            createRequest.setFileName(shortVideoReleaseModel.getFileName());
            createRequest.setSize(shortVideoReleaseModel.getSize());
            createRequest.setGroupId(shortVideoReleaseModel.getGroupId());
            createRequest.setVideoInfo(shortVideoReleaseModel.getVideoInfo());
            createRequest.setVideoId(shortVideoReleaseModel.getVideoId());
            createRequest.setFileId(shortVideoReleaseModel.getFileId());
            createRequest.setFileUrl(shortVideoReleaseModel.getFileUrl());
            // The cover URL comes from the model's getImageurl().
            createRequest.setCoverImgUrl(shortVideoReleaseModel.getImageurl());
            AliApiProxy userApi = new AliApiProxy();
            userApi.asyncApiCall(createRequest, MtopAlibabaWirelessMicrosupplyFeedCreateResponse.class, listener);
        }
    }

    /**
     * 分页获取用户视频列表，每页10条
     * @param status 视频状态
     * @param page 页码
     * @param listener 回调函数
     */
    public static void getPagedVideos(String status, int page, NetDataListener listener){
        TaobaoSvideoQueryPagedVideosRequest request = new TaobaoSvideoQueryPagedVideosRequest();
        request.setAppId(VideoConfig.appId);
        request.setCurrentPage(page);
        // The page size is fixed at 10, so page 3 asks for items 21 to 30 if pages count from 1.
        request.setPageSize(10);
        request.setStatuses(status);
        // This overrides the short-video request's API name, so this shared request type is sent
        // to the microsupply getuservideos API.
        request.setAPI_NAME("mtop.alibaba.wireless.microsupply.feed.getuservideos");
        AliApiProxy userApi = new AliApiProxy();
        userApi.asyncApiCall(request, TaobaoSvideoQueryPagedVideosResponse.class, listener);
    }

    /**
     * 已发置顶
     */
    public static void getIsTop(NetDataListener listener){
        // The request carries no parameters of its own, only the API name, version and flags built
        // into its class.
        MtopAlibabaWirelessMicrosupplyFeedHastopfeedRequest hastopfeedRequest = new MtopAlibabaWirelessMicrosupplyFeedHastopfeedRequest();
        AliApiProxy api=new AliApiProxy();
        api.asyncApiCall(hastopfeedRequest, MtopAlibabaWirelessMicrosupplyFeedHastopfeedResponse.class, listener);
    }

    /**
     * 是否达到发布上限
     */
    public static void getIsLimit(NetDataListener listener){
        MtopAlibabaWirelessMicrosupplyFeedHaspublishlimitRequest haspublishlimitRequest = new MtopAlibabaWirelessMicrosupplyFeedHaspublishlimitRequest();
        AliApiProxy api=new AliApiProxy();
        api.asyncApiCall(haspublishlimitRequest, MtopAlibabaWirelessMicrosupplyFeedHaspublishlimitResponse.class, listener);
    }
}

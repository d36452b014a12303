/*
 * Builds the live-broadcast network requests for an anchor and sends each through the inherited
 * startRequest, which reports results to the listener given to the constructor. Every method
 * returns the request object's hashCode, which is also passed as the request id, so callers can
 * match a callback to the call that made it.
 */
package com.alibaba.wireless.live.business.anchor.mtop;

import com.alibaba.wireless.live.business.anchor.model.AnchorInfo;
import com.alibaba.wireless.live.business.anchor.mtop.anchor.AnchorEndLiveRequest;
import com.alibaba.wireless.live.business.anchor.mtop.anchor.AnchorLiveDetailNewRequest;
import com.alibaba.wireless.live.business.anchor.mtop.anchor.AnchorLiveDetailRequest;
import com.alibaba.wireless.live.business.anchor.mtop.anchor.AnchorStartLiveRequest;
import com.alibaba.wireless.live.business.anchor.mtop.anchor.AnchorTagListRequest;
import com.alibaba.wireless.live.business.anchor.mtop.detail.LiveDetailNewResponse;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;
import com.taobao.taolive.sdk.business.IRemoteBaseListener;
import com.taobao.taolive.sdk.utils.StringUtil;

public class AnchorBusiness extends BaseDetailBusiness {

    public AnchorBusiness(IRemoteBaseListener listener) {
        super(listener);
    }

    /**
     * Copies the setup form fields from AnchorInfo; tags are joined into one comma-separated
     * string, and appointmentTime may stay null. The fields checked by checkStartAnchor are not
     * sent.
     */
    public int startLive(AnchorInfo anchorInfoModel) {
        AnchorStartLiveRequest request = new AnchorStartLiveRequest();
        request.title = anchorInfoModel.title;
        request.coverImg = anchorInfoModel.coverImage;
        request.location = anchorInfoModel.location;
        request.longAndLat = anchorInfoModel.longAndLat;
        request.appointmentTime = anchorInfoModel.appointmentTime;
        request.sourceType = anchorInfoModel.sourceType;
        request.tags = StringUtil.arrayToString(anchorInfoModel.tags, ",");
        request.codeLevel = anchorInfoModel.codeLevel;
        int requestId = request.hashCode();
        startRequest(requestId, request, null);
        return requestId;
    }


    public int endLive(String videoId) {
        AnchorEndLiveRequest request = new AnchorEndLiveRequest();
        request.videoId = videoId;
        int requestId = request.hashCode();
        startRequest(requestId, request, null);
        return requestId;
    }

    public int tagList() {
        AnchorTagListRequest request = new AnchorTagListRequest();
        int requestId = request.hashCode();
        startRequest(requestId, request, null);
        return requestId;
    }

    public int getLiveDetailItemNew(String creatorId) {
        AnchorLiveDetailNewRequest request = new AnchorLiveDetailNewRequest();
        request.creatorId = creatorId;
        int requestId = request.hashCode();
        // Only this call passes a response class, LiveDetailNewResponse; the other methods pass
        // null.
        startRequest(requestId, request, LiveDetailNewResponse.class);
        return requestId;
    }

    public int getLiveDetailItem4FeedId(String feedId) {

        AnchorLiveDetailRequest request = new AnchorLiveDetailRequest();
        // The feed id goes into the request's liveId field.
        request.liveId = feedId;
        int requestId = request.hashCode();
        startRequest(requestId, request, null);
        return requestId;
    }

}

/*
 * Static entry points for the live module's network calls. Each method builds an MtopApi from a
 * named API, puts its parameters, and passes a NetRequest carrying the expected response class to
 * the shared NetService, which answers asynchronously. Most methods pass the caller's
 * NetDataListener straight through. The callback form of remind and unRemind check the result
 * themselves, then show a toast and call a RemindCallBack. niuQiTaskService only shows a toast
 * that comes from the response. goToTrade reads the current room from the video engine.
 */
package com.alibaba.wireless.live.core;

import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.live.business.list.mtop.LiveRemindParams;
import com.alibaba.wireless.live.business.list.mtop.LiveRemindResponse;
import com.alibaba.wireless.live.business.list.mtop.LiveUnRemindResponse;
import com.alibaba.wireless.live.business.player.mtop.AliLiveRoomLikeOfferResponse;
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveDetailExtraResponse;
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveDetailResponse;
import com.alibaba.wireless.live.common.LiveApiConst;
import com.alibaba.wireless.live.common.UTTypes;
import com.alibaba.wireless.live.mtop.LiveCouponsResponse;
import com.alibaba.wireless.live.mtop.LiveGetCouponsResponse;
import com.alibaba.wireless.live.mtop.LiveOfferResponse;
import com.alibaba.wireless.livecore.mtop.NetDataListenerAdapter;
import com.alibaba.wireless.livecore.LiveCenter;
import com.alibaba.wireless.livecore.common.LiveRoomApiConst;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.ToastUtil;

import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 点播直播业务相关请求
 *
 */
public class LiveBusiness {
    /**
     * LiveDataProvider sends this detail request when the SDK asks for video info. The params key
     * is added only when UTTypes.mUriQuery is non-empty, so an empty or null query sends no
     * params.
     */
    public static void getDetail(String feedId, String userId, NetDataListener listener) {
        MtopApi api = LiveApiConst.apiDefine(LiveApiConst.LIVE_DETAIL, true, true);
        api.put("feedId", feedId);
        api.put("userId", userId);
        api.put("bizCode", LiveCenter.getBizCode());
        api.put("bizType", LiveCenter.getBizType());
        if (!TextUtils.isEmpty(UTTypes.mUriQuery)) {
            api.put("params", UTTypes.mUriQuery);
        }
        NetService service = ServiceManager.get(NetService.class);
        service.asynConnect(new NetRequest(api, AliLiveDetailResponse.class), listener);
    }

    /**
     * The live id is sent under the key feedId, together with the streamer's login id; the
     * response is parsed as AliLiveDetailExtraResponse.
     */
    public static void getDetailExtra(String liveId, String streamerLoginId, NetDataListener listener) {
        MtopApi api = LiveApiConst.apiDefine(LiveApiConst.LIVE_ROOM_EXTRA_INFO, true, true);
        api.put("feedId", liveId);
        api.put("streamerLoginId", streamerLoginId);
        api.put("bizCode", LiveCenter.getBizCode());
        api.put("bizType", LiveCenter.getBizType());
        NetService service = ServiceManager.get(NetService.class);
        service.asynConnect(new NetRequest(api, AliLiveDetailExtraResponse.class), listener);
    }

    public static void remind(String feedId, String loginId, LiveRemindParams params, long startTime, final RemindCallBack callBack) {
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_REMIND, true, true);
        api.put("subjectId", feedId);
        // bizType carries the caller's login id here, not LiveCenter.getBizType as in the detail
        // requests.
        api.put("bizType", loginId);
        api.put("params", params);
        api.put("isNeedPush", true);
        api.put("startTime", startTime);
        // The expiry is two hours after startTime in milliseconds. 1000*60*60*2 is 7,200,000,
        // which fits in an int, and the sum is widened to long by startTime. For example, a start
        // of 1,000,000 expires at 8,200,000.
        api.put("expiredTime", (startTime + 1000 * 60 * 60 * 2));
        NetRequest request = new NetRequest(api, LiveRemindResponse.class);
        // The remind and unRemind requests are all sent as POST.
        request.setMethodPost(true);

        ServiceManager.get(NetService.class).asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult data) {
                // Success requires all four checks: a body is present, transport succeeded, the
                // API succeeded, and the inner result's own flag is set. Any other outcome,
                // including a null body, takes the fail branch. Both branches call callBack, so
                // callBack must not be null.
                if (data.getData() != null && data.isSuccess() && data.isApiSuccess() && ((LiveRemindResponse) data.getData()).getData().isSuccess()) {
                    callBack.success();
                    ToastUtil.showToast("订阅成功");
                } else {
                    callBack.fail();
                    ToastUtil.showToast("订阅失败");
                }
            }

            @Override
            public void onProgress(String key, int position, int total) {

            }
        });
    }

    /**
     * The same request, its result going to the listener (the list items' form).
     */
    public static void remind(String feedId, String loginId, Object params, long startTime, NetDataListener listener) {
        // Sends the same parameters and the same two-hour expiry as the callback form; the
        // caller's listener must make its own success checks.
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_REMIND, true, true);
        api.put("subjectId", feedId);
        api.put("bizType", loginId);
        api.put("params", params);
        api.put("isNeedPush", true);
        api.put("startTime", startTime);
        api.put("expiredTime", (startTime + 1000 * 60 * 60 * 2));
        NetRequest request = new NetRequest(api, LiveRemindResponse.class);
        request.setMethodPost(true);

        ServiceManager.get(NetService.class).asynConnect(request, listener);
    }

    public static void unRemind(String feedId, String loginId, final RemindCallBack callBack) {

        // Sends only the subject and the login id under bizType; there are no time or push fields,
        // unlike remind.
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_UNREMIND, true, true);
        api.put("subjectId", feedId);
        api.put("bizType", loginId);
        NetRequest request = new NetRequest(api, LiveUnRemindResponse.class);
        request.setMethodPost(true);

        ServiceManager.get(NetService.class).asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult data) {
                // Uses the same four-part success check as remind, read from LiveUnRemindResponse.
                if (data.getData() != null && data.isSuccess() && data.isApiSuccess() && ((LiveUnRemindResponse) data.getData()).getData().isSuccess()) {
                    callBack.success();
                    ToastUtil.showToast("取消订阅成功");
                } else {
                    callBack.fail();
                    ToastUtil.showToast("取消订阅失败");
                }
            }

            @Override
            public void onProgress(String key, int position, int total) {

            }
        });
    }

    /**
     * The living flag is sent as a boolean next to the ids; bizCode and bizType come from
     * LiveCenter, as in the detail request.
     */
    public static void getLiveRoomLikeOffer(String feedId, String streamerUserId, String liveId, String offerId, boolean living, NetDataListener listener) {
        MtopApi api = LiveApiConst.apiDefine(LiveApiConst.LIVE_ROOM_LIKE_OFFER, true, true);
        api.put("feedId", feedId);
        api.put("streamerUserId", streamerUserId);
        api.put("liveId", liveId);
        api.put("offerId", offerId);
        api.put("living", living);
        api.put("bizCode", LiveCenter.getBizCode());
        api.put("bizType", LiveCenter.getBizType());
        NetService service = ServiceManager.get(NetService.class);
        service.asynConnect(new NetRequest(api, AliLiveRoomLikeOfferResponse.class), listener);
    }

    /**
     * Calls a widget service component by cid and method name with an empty parameter map. The
     * only effect on the client is a toast, shown when the response model carries a non-empty
     * toastText.
     */
    public static void niuQiTaskService() {
        NetService service = ServiceManager.get(NetService.class);
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
        Map<String, String> appParams = new HashMap<String, String>();
        api.put("cid", "niuQiTaskService:niuQiTaskService");
        api.put("methodName", "execute");
        api.put("params", appParams);
        service.asynConnect(new NetRequest(api, MtopResponseData.class), new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult data) {
                // The result is used only when transport and API both succeed and the body is a
                // MtopResponseData; after that, only a Map model is inspected.
                if (data.isSuccess() && data.isApiSuccess() && data.data != null && data.data instanceof MtopResponseData) {
                    Object dataObject = ((MtopResponseData) data.data).getModel();
                    if (dataObject instanceof Map) {
                        String toast = (String) ((Map) dataObject).get("toastText");
                        if (!TextUtils.isEmpty(toast)) {
                            ToastUtil.showToast(toast);
                        }
                    }
                }
            }

            @Override
            public void onProgress(String key, int position, int total) {

            }
        });

    }

    /** The goods the streamer shared in a live. */
    public static void getGoodsList(String liveId, NetDataListener listener) {
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.GOODS_LIST, false, false);
        api.put("liveId", liveId);
        ServiceManager.get(NetService.class).asynConnect(new NetRequest(api, LiveOfferResponse.class), listener);
    }

    /** The streamer's coupons in a live. */
    public static void getCouponsList(String liveId, NetDataListener listener) {
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.COUPONS_LIST_FOR_820, false, true);
        api.put("liveId", liveId);
        ServiceManager.get(NetService.class).asynConnect(new NetRequest(api, LiveCouponsResponse.class), listener);
    }

    /** Takes a coupon of the seller for the signed-in viewer. */
    public static void getCoupons(String sellerId, String couponId, String type, NetDataListener listener) {
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_GET_COUPONS, true, true);
        api.put("sellerId", sellerId);
        api.put("couponId", couponId);
        api.put("type", type);
        ServiceManager.get(NetService.class).asynConnect(new NetRequest(api, LiveGetCouponsResponse.class), listener);
    }

    /** Tells the live room that the viewer went to an offer (shown to others as "going to buy"). */
    public static void goToTrade() {
        // Reads the room from the engine's current data model; when there is no model or no video
        // info, nothing is sent.
        TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (model == null || model.mVideoInfo == null) {
            return;
        }
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.GO_OFFER, true, true);
        api.put("liveId", model.mVideoInfo.liveId);
        api.put("topic", model.mVideoInfo.topic);
        // The response goes to a NetDataListenerAdapter, so no caller sees the outcome of this
        // request.
        ServiceManager.get(NetService.class).asynConnect(new NetRequest(api, MtopResponseData.class), new NetDataListenerAdapter());
    }

    /**
     * Used by the callback form of remind and by unRemind: success runs when every check passes
     * and fail runs otherwise, so each delivered result triggers exactly one of the two.
     */
    public interface RemindCallBack {

        void success();

        void fail();

    }

}
